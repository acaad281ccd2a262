package com.galvonex.assistant.net.model;

import java.util.List;

/**
 * Top-level guide item: a topic with the sub items under it.
 */
public class SGuideItemBean extends SGuideItemBase {
    private String topic;
    private List<SGuideSubItemBean> subItems;

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public List<SGuideSubItemBean> getSubItems() {
        return this.subItems;
    }

    public void setSubItems(List<SGuideSubItemBean> subItems) {
        this.subItems = subItems;
    }
}
