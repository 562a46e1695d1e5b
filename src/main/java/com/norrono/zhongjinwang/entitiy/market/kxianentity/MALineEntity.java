/*
 * Holds one moving-average line for a chart: its points as floats, a title and a color int, each
 * set separately after the no-argument constructor.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * @ClassName: MALineEntity 
 * @Description:一条均线（标题、颜色、各点数据）
 */
public class MALineEntity{
   	private List<Float> lineData;				//均线数据
   	private String title;						//标题
   	private int lineColor;						//曲线颜色

   	public MALineEntity() {
	}

	/**
	 * Stays null until setLineData is called.
	 */
	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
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
