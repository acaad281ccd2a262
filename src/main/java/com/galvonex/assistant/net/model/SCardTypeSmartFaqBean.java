/*
 * Smart FAQ card payload that adds a content string and a CardRecommend to the SCardTypeDataBase
 * fields; both stay null until their setters run.
 */
package com.galvonex.assistant.net.model;

public class SCardTypeSmartFaqBean extends SCardTypeDataBase {
    private String content;
    private CardRecommend recommend;

    public String getContent() {
        return this.content;
    }

    public CardRecommend getRecommend() {
        return this.recommend;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecommend(CardRecommend cardRecommend) {
        this.recommend = cardRecommend;
    }
}
