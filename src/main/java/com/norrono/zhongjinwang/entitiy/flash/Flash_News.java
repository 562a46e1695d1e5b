/*
 * Holds one article record as fourteen String properties, each with a getter and setter that store
 * or return the value as is, with no parsing, validation or null checks. Equality is the inherited
 * identity comparison, so two instances carrying the same Art_Key are distinct in sets and maps
 * unless a caller compares the keys itself.
 */
package com.norrono.zhongjinwang.entitiy.flash;

public class Flash_News {

    private String Art_Key;
    /**
     * Kept as a String like every other field, so sorting or arithmetic on it needs the caller to
     * parse it first.
     */
    private String Art_VisitCount;
    private String Art_Docu_Reader;
    private String Art_OriginalTitle;
    private String Art_Url;
    private String Art_Code;
    private String Art_Title;
    private String Art_SimTitle;
    private String Art_Media_Name;
    private String Art_Content;
    /**
     * Stored as raw text; nothing here parses or checks it, so malformed content passes through
     * untouched.
     */
    private String Art_ArtRelationJson;
    /**
     * The one field without the Art_ prefix; its getter and setter sit at the end of the class,
     * after those of Art_Image.
     */
    private String ShareUrl;
    /**
     * Also a plain String, with no date format enforced here.
     */
    private String Art_ShowTime;
    private String Art_Image;


    public String getArt_Key() {
        return Art_Key;
    }

    public void setArt_Key(String art_Key) {
        Art_Key = art_Key;
    }

    public String getArt_VisitCount() {
        return Art_VisitCount;
    }

    public void setArt_VisitCount(String art_VisitCount) {
        Art_VisitCount = art_VisitCount;
    }

    public String getArt_Docu_Reader() {
        return Art_Docu_Reader;
    }

    public void setArt_Docu_Reader(String art_Docu_Reader) {
        Art_Docu_Reader = art_Docu_Reader;
    }

    public String getArt_OriginalTitle() {
        return Art_OriginalTitle;
    }

    public void setArt_OriginalTitle(String art_OriginalTitle) {
        Art_OriginalTitle = art_OriginalTitle;
    }

    public String getArt_Url() {
        return Art_Url;
    }

    public void setArt_Url(String art_Url) {
        Art_Url = art_Url;
    }

    public String getArt_Code() {
        return Art_Code;
    }

    public void setArt_Code(String art_Code) {
        Art_Code = art_Code;
    }

    public String getArt_Title() {
        return Art_Title;
    }

    public void setArt_Title(String art_Title) {
        Art_Title = art_Title;
    }

    public String getArt_SimTitle() {
        return Art_SimTitle;
    }

    public void setArt_SimTitle(String art_SimTitle) {
        Art_SimTitle = art_SimTitle;
    }

    public String getArt_Media_Name() {
        return Art_Media_Name;
    }

    public void setArt_Media_Name(String art_Media_Name) {
        Art_Media_Name = art_Media_Name;
    }

    public String getArt_Content() {
        return Art_Content;
    }

    public void setArt_Content(String art_Content) {
        Art_Content = art_Content;
    }

    public String getArt_ArtRelationJson() {
        return Art_ArtRelationJson;
    }

    public void setArt_ArtRelationJson(String art_ArtRelationJson) {
        Art_ArtRelationJson = art_ArtRelationJson;
    }

    public String getArt_ShowTime() {
        return Art_ShowTime;
    }

    public void setArt_ShowTime(String art_ShowTime) {
        Art_ShowTime = art_ShowTime;
    }

    public String getArt_Image() {
        return Art_Image;
    }

    public void setArt_Image(String art_Image) {
        Art_Image = art_Image;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }
}
