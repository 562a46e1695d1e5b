/*
 * Holds one flat record of string properties, each read and written through a getter and setter
 * that store or return the value unchanged, with no parsing, trimming or null checks. Identity
 * rests on ID and Type only: equals and hashCode both ignore every other field. Two records that
 * share ID and Type but differ in content, finance values or display fields therefore compare
 * equal and hash alike, and a hash-based set keeps only one of them.
 */
package com.norrono.zhongjinwang.entitiy.flash;

public class FlashList {
    /**
     * Together with Type, the only field that takes part in equals and hashCode; a null ID matches
     * only another null ID.
     */
    private String ID;
    private String UpdateTime;
    private String News_Content;
    private String News_ImageUrl;
    private String News_Important;
    private String News_ReferUrl;
    private String News_VideoUrl;
    private String News_Effect;
    private String Finance_Name;
    private String Finance_Before;
    private String Finance_Prediction;
    private String Finance_Result;
    private String Finance_Effect;
    private String Finance_Time;
    private String Finance_Country;
    private String Finance_Rank;
    /**
     * Second half of the identity key; changing it, or ID, on an object already held in a HashSet
     * or as a HashMap key changes its hash, so the collection can no longer find it.
     */
    private String Type;

    /**
     * These three fields, like the news and finance fields above, are left out of equality.
     */
    private String ClassName;
    private String Icon;
    private String Reading;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getNews_Content() {
        return News_Content;
    }

    public void setNews_Content(String news_Content) {
        News_Content = news_Content;
    }

    public String getNews_ImageUrl() {
        return News_ImageUrl;
    }

    public void setNews_ImageUrl(String news_ImageUrl) {
        News_ImageUrl = news_ImageUrl;
    }

    public String getNews_Important() {
        return News_Important;
    }

    public void setNews_Important(String news_Important) {
        News_Important = news_Important;
    }

    public String getNews_ReferUrl() {
        return News_ReferUrl;
    }

    public void setNews_ReferUrl(String news_ReferUrl) {
        News_ReferUrl = news_ReferUrl;
    }

    public String getNews_VideoUrl() {
        return News_VideoUrl;
    }

    public void setNews_VideoUrl(String news_VideoUrl) {
        News_VideoUrl = news_VideoUrl;
    }

    public String getNews_Effect() {
        return News_Effect;
    }

    public void setNews_Effect(String news_Effect) {
        News_Effect = news_Effect;
    }

    public String getFinance_Name() {
        return Finance_Name;
    }

    public void setFinance_Name(String finance_Name) {
        Finance_Name = finance_Name;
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

    public String getFinance_Effect() {
        return Finance_Effect;
    }

    public void setFinance_Effect(String finance_Effect) {
        Finance_Effect = finance_Effect;
    }

    public String getFinance_Time() {
        return Finance_Time;
    }

    public void setFinance_Time(String finance_Time) {
        Finance_Time = finance_Time;
    }

    public String getFinance_Country() {
        return Finance_Country;
    }

    public void setFinance_Country(String finance_Country) {
        Finance_Country = finance_Country;
    }

    public String getFinance_Rank() {
        return Finance_Rank;
    }

    public void setFinance_Rank(String finance_Rank) {
        Finance_Rank = finance_Rank;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getReading() {
        return Reading;
    }

    public void setReading(String reading) {
        Reading = reading;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain FlashList
        // even with the same ID and Type, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        FlashList flashList = (FlashList) o;

        // Null-safe comparison: two nulls match, while a null and a non-null do not; with ID null
        // on both sides the result falls through to the Type check.
        if (ID != null ? !ID.equals(flashList.ID) : flashList.ID != null) return false;
        return Type != null ? Type.equals(flashList.Type) : flashList.Type == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike, and a null field
        // contributes 0. For ID "a" (hash 97) and a null Type the result is 31 * 97 + 0 = 3007.
        // Any field added to equals must be added here too.
        int result = ID != null ? ID.hashCode() : 0;
        result = 31 * result + (Type != null ? Type.hashCode() : 0);
        return result;
    }
}
