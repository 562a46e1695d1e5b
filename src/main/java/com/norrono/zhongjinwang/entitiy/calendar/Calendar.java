/*
 * Holds one financial calendar entry as fifteen private String fields, each with a plain getter
 * and setter: timing, country, title and content, keyword, importance, the before, forecast and
 * result values, change, currency and a link. No field is parsed, validated or derived from
 * another. Numeric-looking values such as the forecast and result stay as text, and every field
 * reads as null until it is set.
 */
package com.norrono.zhongjinwang.entitiy.calendar;

/**
 * 财经日历的实体
 */
public class Calendar {
	private String Finance_ID;// 序列号
	private String Finance_Time;// 时间
	private String Country_ID;// 国家id
	private String Country_Name;// 国家名称
	private String Country_Code;// 国家代码
	private String Finance_Title;// 标题
	private String Finance_Content;// 内容
	private String Keyword_ID;// 关键字id
	/**
	 * Importance is a string, so any sorting or filtering by it has to parse it outside this
	 * class.
	 */
	private String Finance_Importance;// 重要级
	/**
	 * Before, prediction, result and change are each set on their own as text; nothing here
	 * computes the change from the before and result values or checks that they agree.
	 */
	private String Finance_Before;// 前值
	private String Finance_Prediction;// 预测
	private String Finance_Result;// 结果
	private String Finance_Change;// 变化
	private String Currency_Name;// 货币名称
	private String FinanceUrl;// 链接信息

	/**
	 * Each getter returns the value last passed to its setter, or null if that setter was never
	 * called; setters accept null and empty strings without checks.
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
