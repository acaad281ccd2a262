/*
 * Forwards the three CardSource getters to a wrapped SVoiceModel. Each falls back to null when the
 * model field is null.
 */
package com.galvonex.assistant.net.cardsource;

import com.galvonex.assistant.net.model.CardClickTextBean;
import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.List;

public class VoiceModelCardSourceEta extends CardSource {

    public SVoiceModel model;

    public VoiceModelCardSourceEta(SVoiceModel model) {
        this.model = model;
    }

    @Override
    public List<CardClickTextBean> getQuickEntry() {
        // A null model produces a null list, not an empty one, so callers must guard before
        // iterating.
        if (model != null) {
            return model.getQuickEntry();
        }
        return null;
    }

    @Override
    public List<CardClickTextBean> getFeedbackButton() {
        if (model != null) {
            return model.getFeedbackButton();
        }
        return null;
    }

    @Override
    public String getMsgId() {
        // The message id comes straight from the model's id.
        if (model != null) {
            return model.getId();
        }
        return null;
    }
}
