/*
 * Content of a "button" card as parsed by SCardBean. It has the same fields as CardClickTextBean
 * (text, logos, event type and data, url and display flags), but as an SCardTypeDataBase subtype
 * so it can be the cached card.
 */
package com.galvonex.assistant.net.model;

public class SCardTypeBtnBean extends SCardTypeDataBase {

    /**
     * Field names must match the JSON keys, since SCardBean maps the whole data object onto this
     * class.
     */
    private String text;
    private String logo;
    private String highLightLogo;
    private String eventType;
    private String eventData;

    private String url;

    /**
     * Both flags are false when the JSON omits them.
     */
    private boolean showSelectText;
    private boolean showLoading;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isShowSelectText() {
        return showSelectText;
    }

    public void setShowSelectText(boolean showSelectText) {
        this.showSelectText = showSelectText;
    }

    public String getHighLightLogo() {
        return highLightLogo;
    }

    public void setHighLightLogo(String highLightLogo) {
        this.highLightLogo = highLightLogo;
    }
}
