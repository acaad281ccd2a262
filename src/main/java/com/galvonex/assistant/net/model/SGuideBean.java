/*
 * Guide payload that pairs a topic string with a list of SGuideItemBean entries. The setters store
 * the given list reference and the getters return it unchanged, and null is allowed for both.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class SGuideBean implements IProguardKeeper {
    private List<SGuideItemBean> itemList;
    private String topic;

    public List<SGuideItemBean> getItemList() {
        return this.itemList;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setItemList(List<SGuideItemBean> itemList) {
        this.itemList = itemList;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
