/*
 * Holds one BOLL line for drawing, its values, title and colour, and does no calculation.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * @ClassName: BOLLEntity 
 */
public class BOLLEntity{
   	private List<Float> bollLineData;		//BOLL曲线数据
   	private String title;						//标题
   	private int lineColor;						//曲线颜色
   	
   	public BOLLEntity() {
	}
   	
   	/**
   	 * Stores the caller's list reference, so later changes to that list show up here.
   	 */
   	public BOLLEntity(List<Float> data,String title,int lineColor) {
   		this.bollLineData=data;
   		this.title=title;
   		this.lineColor=lineColor;
	}
   	
   	
   	/**
   	 * Returns the same list as getBollLineData; setLineData and setBollLineData likewise both
   	 * replace this one field.
   	 */
   	public List<Float> bollLineData() {
		return bollLineData;
	}
   	
    public void setLineData(List<Float> bollLineData) {
		this.bollLineData = bollLineData;
	}

	public List<Float> getBollLineData() {
		return bollLineData;
	}

	public void setBollLineData(List<Float> bollLineData) {
		this.bollLineData = bollLineData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}
	
}
