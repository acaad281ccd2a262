/*
 * Abstract contract that gives a card its quick-entry items, its feedback buttons and its message
 * id, with each subclass choosing the backing data.
 */
package com.galvonex.assistant.net.cardsource;

import com.galvonex.assistant.net.model.CardClickTextBean;

import java.util.List;

public abstract class CardSource {

    public abstract List<CardClickTextBean> getQuickEntry();

    public abstract List<CardClickTextBean> getFeedbackButton();

    public abstract String getMsgId();

}
