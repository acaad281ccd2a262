/*
 * Content of a "billInfo" card as parsed by SCardBean: a title, a top-right logo and a main logo,
 * a url, two string lists and a list of clickable buttons.
 */
package com.galvonex.assistant.net.model;

import java.util.List;

public class SCardTypeFlowBean extends SCardTypeDataBase {
    private String title;
    private String topRightLogo;
    private String logo;
    /**
     * leftTitle and rightContent are separate lists, and nothing here checks that they have the
     * same length, so index pairing is not enforced by this class.
     */
    private List<String> leftTitle;
    private List<String> rightContent;
    /**
     * Each button reuses CardClickTextBean, so button JSON uses the same field names as quick
     * entries.
     */
    private List<CardClickTextBean> button;
    private String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopRightLogo() {
        return topRightLogo;
    }

    public void setTopRightLogo(String topRightLogo) {
        this.topRightLogo = topRightLogo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(List<String> leftTitle) {
        this.leftTitle = leftTitle;
    }

    public List<String> getRightContent() {
        return rightContent;
    }

    public void setRightContent(List<String> rightContent) {
        this.rightContent = rightContent;
    }

    public List<CardClickTextBean> getButton() {
        return button;
    }

    public void setButton(List<CardClickTextBean> button) {
        this.button = button;
    }
}
