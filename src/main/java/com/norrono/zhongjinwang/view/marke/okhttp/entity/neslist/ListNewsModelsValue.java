/*
 * Describes one news entry: three String fields plus an int TotalCount. Accessors store and return
 * values directly, without checks.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist;

public class ListNewsModelsValue {

    private String ArtCode;
    private String Date;
    private String Title;
    /**
     * Being a primitive int, TotalCount reads 0 when never set, while the String fields read null.
     */
    private int TotalCount;

    public void setArtCode(String ArtCode) {
        this.ArtCode = ArtCode;
    }

    public String getArtCode() {
        return ArtCode;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getDate() {
        return Date;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }


}
