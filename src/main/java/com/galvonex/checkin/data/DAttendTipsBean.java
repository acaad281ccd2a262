/*
 * Holds check-in tips content: author, text, a count, thumbnail and large picture URLs, and nested
 * alert info. isValid chains downward, so it is true only if the URLs are present and the nested
 * DAlertInfoBean, with its DAlertBean and ShareBean, reports valid.
 */
package com.galvonex.checkin.data;

import java.io.Serializable;

public class DAttendTipsBean implements Serializable {
    private String author;
    private String bigPictureUrl;
    private String content;
    private int num;
    private String thumbnailUrl;
    private DAlertInfoBean alertInfo;

    public DAlertInfoBean getAlertInfo() {
        return alertInfo;
    }

    public String getAuthor() {
        return author;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * author, content and num are not checked. Example: both URLs set, a valid alertInfo and a
     * null content still returns true. A null alertInfo returns false before isValid is called on
     * it.
     */
    public boolean isValid() {
        return thumbnailUrl != null && bigPictureUrl != null && alertInfo != null && alertInfo.isValid();
    }

    public void setAlertInfo(DAlertInfoBean alertInfo) {
        this.alertInfo = alertInfo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

}
