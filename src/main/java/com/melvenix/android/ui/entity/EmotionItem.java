package com.melvenix.android.ui.entity;

/**
 * One cell of an emoticon grid: the emoticon, the base URI of its category's pictures and the
 * view type (the category's type) the grid draws it with.
 */
public class EmotionItem {

    private com.melvenix.android.data.item.EmotionItem emotion;
    private String baseUri;
    private int viewType;

    public com.melvenix.android.data.item.EmotionItem getEmotion() {
        return emotion;
    }

    public void setEmotion(com.melvenix.android.data.item.EmotionItem emotion) {
        this.emotion = emotion;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
