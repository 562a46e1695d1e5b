/*
 * Holds one financial calendar event as fifteen text fields, filled by setters after the implicit
 * no-argument constructor. Nothing here parses, validates or links the fields, so callers read
 * back exactly what was stored, including null.
 */
package com.norrono.zhongjinwang.entitiy.news;

/**
 * 财经日历实体类
 */
public class Calendar_New {
   
	private String Finance_ID;//事件ID
	private String Finance_Time;//事件发生时间
	/**
	 * Country_ID, Country_Name and Country_Code are set independently, so nothing keeps them
	 * consistent with one another.
	 */
	private String Country_ID;
	private String Country_Name;
	private String Country_Code;
	private String Finance_Title;
	private String Finance_Content;//经济活动内容
	private String Keyword_ID;
	/**
	 * Importance is text, not a number; comparing "10" and "9" as strings puts "10" first, so
	 * parse it before ranking.
	 */
	private String Finance_Importance;
	/**
	 * The before, prediction, result and change values are also plain strings; any arithmetic on
	 * them, such as result minus prediction, needs the caller to parse them and handle null or
	 * non-numeric text.
	 */
	private String Finance_Before;
	private String Finance_Prediction;
	private String Finance_Result;
	private String Finance_Change;
	private String Currency_Name;
	/**
	 * FinanceUrl breaks the underscore pattern of the other fields, so its accessors are
	 * getFinanceUrl and setFinanceUrl.
	 */
	private String FinanceUrl;
	
	
	
	/**
	 * Each getter and setter below pairs one to one with a field and does no conversion.
	 */
	public String getFinance_ID() {
		return Finance_ID;
	}
	public void setFinance_ID(String finance_ID) {
		Finance_ID = finance_ID;
	}
	public String getFinance_Time() {
		return Finance_Time;
	}
	public void setFinance_Time(String finance_Time) {
		Finance_Time = finance_Time;
	}
	public String getCountry_ID() {
		return Country_ID;
	}
	public void setCountry_ID(String country_ID) {
		Country_ID = country_ID;
	}
	public String getCountry_Name() {
		return Country_Name;
	}
	public void setCountry_Name(String country_Name) {
		Country_Name = country_Name;
	}
	public String getCountry_Code() {
		return Country_Code;
	}
	public void setCountry_Code(String country_Code) {
		Country_Code = country_Code;
	}
	public String getFinance_Title() {
		return Finance_Title;
	}
	public void setFinance_Title(String finance_Title) {
		Finance_Title = finance_Title;
	}
	public String getFinance_Content() {
		return Finance_Content;
	}
	public void setFinance_Content(String finance_Content) {
		Finance_Content = finance_Content;
	}
	public String getKeyword_ID() {
		return Keyword_ID;
	}
	public void setKeyword_ID(String keyword_ID) {
		Keyword_ID = keyword_ID;
	}
	public String getFinance_Importance() {
		return Finance_Importance;
	}
	public void setFinance_Importance(String finance_Importance) {
		Finance_Importance = finance_Importance;
	}
	public String getFinance_Before() {
		return Finance_Before;
	}
	public void setFinance_Before(String finance_Before) {
		Finance_Before = finance_Before;
	}
	public String getFinance_Prediction() {
		return Finance_Prediction;
	}
	public void setFinance_Prediction(String finance_Prediction) {
		Finance_Prediction = finance_Prediction;
	}
	public String getFinance_Result() {
		return Finance_Result;
	}
	public void setFinance_Result(String finance_Result) {
		Finance_Result = finance_Result;
	}
	public String getFinance_Change() {
		return Finance_Change;
	}
	public void setFinance_Change(String finance_Change) {
		Finance_Change = finance_Change;
	}
	public String getCurrency_Name() {
		return Currency_Name;
	}
	public void setCurrency_Name(String currency_Name) {
		Currency_Name = currency_Name;
	}
	public String getFinanceUrl() {
		return FinanceUrl;
	}
	public void setFinanceUrl(String financeUrl) {
		FinanceUrl = financeUrl;
	}
		
}
