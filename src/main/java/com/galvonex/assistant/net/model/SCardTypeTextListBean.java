/*
 * Card payload holding a list of CardClickTextBean items in data, stored and returned as the same
 * list reference.
 */
package com.galvonex.assistant.net.model;

import java.util.List;

public class SCardTypeTextListBean extends SCardTypeDataBase {
    private List<CardClickTextBean> data;

    public List<CardClickTextBean> getData() {
        return this.data;
    }

    public void setData(List<CardClickTextBean> data) {
        this.data = data;
    }
}
