/*
 * Holds one stock record as nine String fields behind plain getters and setters, with no parsing,
 * checks or defaults. It declares the same fields as BoardData in this package, but the two
 * classes share no type, so one cannot be passed where the other is expected. Numeric and time
 * values stay as text for callers to convert.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.entity.guchi;

public class ShareData {

    /**
     * Unset fields read as null, and each setter keeps the given reference unchanged.
     */
    private String sharesCode;
    private String sharesName;
    private String sharesType;
    private String createTime;
    private String sharesPriceRange;
    private String sharesProfitPrice;
    private String sharesStopPrice;
    private String cumulative;
    private String state;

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

    public String getSharesStopPrice() {
        return sharesStopPrice;
    }

    public void setSharesStopPrice(String sharesStopPrice) {
        this.sharesStopPrice = sharesStopPrice;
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
