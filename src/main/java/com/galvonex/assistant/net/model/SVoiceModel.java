/*
 * Models one voice assistant reply: a display title, card data, button lists, flags for showing,
 * broadcasting, continuing recording and exit, plus an intent, id and auto jump url. Besides the
 * plain accessors, three static factories build error replies through newErrorInstance. That
 * method marks the reply as a shown and broadcast error tip and takes its title from a string
 * resource via ContextUtils. Only newNetworkErrorInstance asks for recording to continue; the
 * other two set continueRecord false.
 */
package com.galvonex.assistant.net.model;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class SVoiceModel implements IProguardKeeper {
    private String autoJumpUrl;
    private boolean broadcast;
    private SCardBean card;
    /**
     * Reached through getCardList and setCardList, whose names differ from this field's name; each
     * entry is a String.
     */
    private List<String> cardListJson;
    private boolean continueRecord;
    private boolean exit;
    private List<CardClickTextBean> feedbackButton;
    private String id;
    private String intent;
    /**
     * Set by setErrorTip and read by isErrorTip; only newErrorInstance sets it in this class.
     */
    private boolean isErrorTip;
    private List<CardClickTextBean> quickEntry;
    private boolean show;
    private String title;

    /**
     * Shown and broadcast like every error reply, but continueRecord is false, so the reply tells
     * callers not to keep recording.
     */
    public static SVoiceModel newCannotEnglishErrorInstance() {
        return newErrorInstance(R.string.assistant_en_tip, false);
    }

    /**
     * Common builder for the three factories. Each reply gets isErrorTip, show and broadcast set
     * to true, the caller's continueRecord, and a title resolved from messageResId. Every other
     * field keeps its default: null strings and lists, and exit false.
     */
    private static SVoiceModel newErrorInstance(int messageResId, boolean continueRecord) {
        SVoiceModel sVoiceModel = new SVoiceModel();
        sVoiceModel.setErrorTip(true);
        sVoiceModel.setShow(true);
        sVoiceModel.setBroadcast(true);
        sVoiceModel.setContinueRecord(continueRecord);
        // The title is looked up when the factory runs, not stored as a resource id, so getTitle
        // returns final text.
        sVoiceModel.setTitle(ContextUtils.getString(messageResId));
        return sVoiceModel;
    }

    /**
     * Same shape as the English error reply, with its own message resource and continueRecord
     * false.
     */
    public static SVoiceModel newIflytekErrorInstance() {
        return newErrorInstance(R.string.assistant_itefly_error, false);
    }

    /**
     * The only factory that passes continueRecord true, so a server error reply leaves recording
     * enabled.
     */
    public static SVoiceModel newNetworkErrorInstance() {
        return newErrorInstance(R.string.assistant_error_server, true);
    }

    public String getAutoJumpUrl() {
        return this.autoJumpUrl;
    }

    public SCardBean getCard() {
        return this.card;
    }

    /**
     * Returns the cardListJson list itself, or null if setCardList was never called.
     */
    public List<String> getCardList() {
        return this.cardListJson;
    }

    public List<CardClickTextBean> getFeedbackButton() {
        return this.feedbackButton;
    }

    public String getId() {
        return this.id;
    }

    public String getIntent() {
        return this.intent;
    }

    public List<CardClickTextBean> getQuickEntry() {
        return this.quickEntry;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isBroadcast() {
        return this.broadcast;
    }

    public boolean isContinueRecord() {
        return this.continueRecord;
    }

    public boolean isErrorTip() {
        return this.isErrorTip;
    }

    public boolean isExit() {
        return this.exit;
    }

    public boolean isShow() {
        return this.show;
    }

    public void setAutoJumpUrl(String autoJumpUrl) {
        this.autoJumpUrl = autoJumpUrl;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setCard(SCardBean sCardBean) {
        this.card = sCardBean;
    }

    public void setCardList(List<String> cardListJson) {
        this.cardListJson = cardListJson;
    }

    public void setContinueRecord(boolean continueRecord) {
        this.continueRecord = continueRecord;
    }

    public void setErrorTip(boolean isErrorTip) {
        this.isErrorTip = isErrorTip;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public void setFeedbackButton(List<CardClickTextBean> feedbackButton) {
        this.feedbackButton = feedbackButton;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setQuickEntry(List<CardClickTextBean> quickEntry) {
        this.quickEntry = quickEntry;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
