package com.galvonex.ui.activity.announcement;

import java.io.Serializable;

/**
 * One group announcement: its id, who published it, title, text and when (ms since the epoch).
 */
public class AnnouncementEntity implements Serializable {

    private String id;
    private String publisher;
    private String title;
    private String content;
    private long publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
