/*
 * Holds the full record of one resource as flat String fields. These cover catalog placement,
 * names and version, size and language, images, excerpt and body text, creation and update times,
 * hit counts, three flags, a link and a status. Unlike the search and special-topic beans, it has
 * no nested list or status envelope; their entries carry a twelve-field subset of these names.
 * Values are only stored and returned, so unset ones read null.
 */
package com.bradalin.gamebox.bean;

public class SearchDeatilBean {

    /**
     * RootID and CatalogID sit beside CatalogName, but nothing here links the IDs to the name, so
     * the caller must keep them consistent.
     */
    private String RootID;
    private String CatalogID;
    private String ID;
    private String CatalogName;
    private String ResName;
    private String ResVer;
    private String Keys;
    private String ResSize;
    private String ResLanguage;
    private String SmallImg;
    private String PreviewImg;
    /**
     * As in the list beans, the field System obscures java.lang.System within this class; write
     * java.lang.System explicitly in any code added here.
     */
    private String System;
    private String Excerpt;
    /**
     * Content is the long body, separate from the short Excerpt; either may be null.
     */
    private String Content;
    /**
     * Both times are kept as raw text with no format enforced; parse them at the point of use.
     */
    private String DateAndTime;
    private String UpdateTime;
    /**
     * The three hit counts are Strings, so summing or comparing them needs parsing first, and
     * Integer.parseInt throws on null or non-digit text.
     */
    private String HitsTotal;
    private String HitsMonth;
    private String HitsWeek;
    /**
     * isHot, isTop and isBest are Strings, not booleans, so they cannot be tested directly in a
     * condition. Compare their text instead, and allow for null.
     */
    private String isHot;
    private String isTop;
    private String isBest;
    private String Url;
    private String status;

    public String getRootID() {
        return RootID;
    }

    public void setRootID(String RootID) {
        this.RootID = RootID;
    }

    public String getCatalogID() {
        return CatalogID;
    }

    public void setCatalogID(String CatalogID) {
        this.CatalogID = CatalogID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    public void setCatalogName(String CatalogName) {
        this.CatalogName = CatalogName;
    }

    public String getResName() {
        return ResName;
    }

    public void setResName(String ResName) {
        this.ResName = ResName;
    }

    public String getResVer() {
        return ResVer;
    }

    public void setResVer(String ResVer) {
        this.ResVer = ResVer;
    }

    public String getKeys() {
        return Keys;
    }

    public void setKeys(String Keys) {
        this.Keys = Keys;
    }

    public String getResSize() {
        return ResSize;
    }

    public void setResSize(String ResSize) {
        this.ResSize = ResSize;
    }

    public String getResLanguage() {
        return ResLanguage;
    }

    public void setResLanguage(String ResLanguage) {
        this.ResLanguage = ResLanguage;
    }

    public String getSmallImg() {
        return SmallImg;
    }

    public void setSmallImg(String SmallImg) {
        this.SmallImg = SmallImg;
    }

    public String getPreviewImg() {
        return PreviewImg;
    }

    public void setPreviewImg(String PreviewImg) {
        this.PreviewImg = PreviewImg;
    }

    public String getSystem() {
        return System;
    }

    public void setSystem(String System) {
        this.System = System;
    }

    public String getExcerpt() {
        return Excerpt;
    }

    public void setExcerpt(String Excerpt) {
        this.Excerpt = Excerpt;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDateAndTime() {
        return DateAndTime;
    }

    public void setDateAndTime(String DateAndTime) {
        this.DateAndTime = DateAndTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getHitsTotal() {
        return HitsTotal;
    }

    public void setHitsTotal(String HitsTotal) {
        this.HitsTotal = HitsTotal;
    }

    public String getHitsMonth() {
        return HitsMonth;
    }

    public void setHitsMonth(String HitsMonth) {
        this.HitsMonth = HitsMonth;
    }

    public String getHitsWeek() {
        return HitsWeek;
    }

    public void setHitsWeek(String HitsWeek) {
        this.HitsWeek = HitsWeek;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsBest() {
        return isBest;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
