/*
 * Holds a plain text string as a card source. It offers no quick-entry list, no feedback buttons
 * and no message id, so each getter returns null.
 */
package com.galvonex.assistant.net.cardsource;

import com.galvonex.assistant.net.model.CardClickTextBean;

import java.util.List;

public class TextCardSourceAlt extends CardSource {

    /**
     * The field is public, so the text can be read or swapped without accessors.
     */
    public String text;

    public TextCardSourceAlt(String text) {
        this.text = text;
    }

    @Override
    public List<CardClickTextBean> getQuickEntry() {
        return null;
    }

    @Override
    public List<CardClickTextBean> getFeedbackButton() {
        return null;
    }

    @Override
    public String getMsgId() {
        return null;
    }
}
