/*
 * Recommendation block that pairs a title with a list of clickable text items. The list is stored
 * and returned as given, with no copy and no null check.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class CardRecommend implements IProguardKeeper {

    private List<CardClickTextBean> list;

    private String title;

    public List<CardClickTextBean> getList() {
        return list;
    }

    public void setList(List<CardClickTextBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
