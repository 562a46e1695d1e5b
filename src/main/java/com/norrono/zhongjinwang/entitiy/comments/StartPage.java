/*
 * Describes one start-page advert: the image address, the link it opens, its title, a resolution
 * ratio kept as text, and an integer sort value.
 */
package com.norrono.zhongjinwang.entitiy.comments;

/**
 * 启动页广告
 */
public class StartPage {
    private String ImgUrl;
    private String Link;
    private String Title;
    private String ResolutionRatio;
    /**
     * Sort is an int here, while AdverModel keeps the same key as a String.
     */
    private int Sort;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getResolutionRatio() {
        return ResolutionRatio;
    }

    public void setResolutionRatio(String resolutionRatio) {
        ResolutionRatio = resolutionRatio;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }
}
