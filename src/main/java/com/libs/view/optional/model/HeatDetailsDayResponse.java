/*
 * Plain data holder for one security's daily and monthly RTS figures, alongside its code, name,
 * close price and date; values go in through setters and come out through getters, and toString
 * prints all ten fields for logging.
 */
package com.libs.view.optional.model;

public class HeatDetailsDayResponse {
	
	private String Code;
	private String Name;
	/**
	 * Every numeric field is a boxed Double that starts as null, so a value never set reads back
	 * as null; unboxing it into a double would throw a NullPointerException.
	 */
	private Double ClosePrice;
	/**
	 * The date is kept as text exactly as supplied, and nothing here parses or checks its format.
	 */
	private String Date;
	private Double 	RTSDay  ;//日RTS值
	private Double 	RTSDayChg  ;//日RTS值变化
	private Double RTSDayRankUpDown;
	private Double 	RTSMonth  ;
	private Double 	RTSMonthChg  ;
	private Double RTSMonthRankUpDown;
	public String toString() {
		// The output is labeled HeatDetailsResponse rather than with this class's name, which
		// matters when searching logs for it.
		return "HeatDetailsResponse [Code=" + Code + ", Name=" + Name
				+ ", ClosePrice=" + ClosePrice + ", Date=" + Date
				+ ", RTSDay=" + RTSDay + ", RTSDayChg=" + RTSDayChg
				+ ", RTSDayRankUpDown=" + RTSDayRankUpDown 
				+ ", RTSMonth=" + RTSMonth + ", RTSMonthChg=" + RTSMonthChg 
				+", RTSMonthRankUpDown=" + RTSMonthRankUpDown +"]";
	}
	
	public Double getRTSDayRankUpDown() {
		return RTSDayRankUpDown;
	}

	public void setRTSDayRankUpDown(Double rTSDayRankUpDown) {
		RTSDayRankUpDown = rTSDayRankUpDown;
	}

	public Double getRTSMonthRankUpDown() {
		return RTSMonthRankUpDown;
	}

	public void setRTSMonthRankUpDown(Double rTSMonthRankUpDown) {
		RTSMonthRankUpDown = rTSMonthRankUpDown;
	}

	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public Double getClosePrice() {
		return ClosePrice;
	}
	public void setClosePrice(Double closePrice) {
		ClosePrice = closePrice;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public Double getRTSDay() {
		return RTSDay;
	}
	public void setRTSDay(Double rTSDay) {
		RTSDay = rTSDay;
	}
	public Double getRTSDayChg() {
		return RTSDayChg;
	}
	public void setRTSDayChg(Double rTSDayChg) {
		RTSDayChg = rTSDayChg;
	}
	public Double getRTSMonth() {
		return RTSMonth;
	}
	public void setRTSMonth(Double rTSMonth) {
		RTSMonth = rTSMonth;
	}
	public Double getRTSMonthChg() {
		return RTSMonthChg;
	}
	public void setRTSMonthChg(Double rTSMonthChg) {
		RTSMonthChg = rTSMonthChg;
	}
	
	 
	
	
}
