/*
 * Holds one stock record as nine text fields, read and written only through plain accessors with
 * no parsing, validation or defaults. Every field, including prices, ranges and times, stays a
 * String, so callers convert numbers and dates themselves. ShareData in the same package declares
 * the same nine fields.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.entity.guchi;

public class BoardData {

    /**
     * An unset field reads as null, and each setter stores the given reference as is.
     */
    private String sharesCode;
    private String sharesName;
    private String sharesType;
    private String createTime;
    private String sharesPriceRange;
    private String sharesStopPrice;
    private String sharesProfitPrice;
    private String cumulative;
    /**
     * state is free text; the class puts no limit on its values.
     */
    private String state;

    public String getSharesStopPrice() {
        return sharesStopPrice;
    }

    public void setSharesStopPrice(String sharesStopPrice) {
        this.sharesStopPrice = sharesStopPrice;
    }

    public String getSharesCode() {
        return sharesCode;
    }

    public void setSharesCode(String sharesCode) {
        this.sharesCode = sharesCode;
    }

    public String getSharesName() {
        return sharesName;
    }

    public void setSharesName(String sharesName) {
        this.sharesName = sharesName;
    }

    public String getSharesType() {
        return sharesType;
    }

    public void setSharesType(String sharesType) {
        this.sharesType = sharesType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSharesPriceRange() {
        return sharesPriceRange;
    }

    public void setSharesPriceRange(String sharesPriceRange) {
        this.sharesPriceRange = sharesPriceRange;
    }

    public String getSharesProfitPrice() {
        return sharesProfitPrice;
    }

    public void setSharesProfitPrice(String sharesProfitPrice) {
        this.sharesProfitPrice = sharesProfitPrice;
    }

    public String getCumulative() {
        return cumulative;
    }

    public void setCumulative(String cumulative) {
        this.cumulative = cumulative;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
