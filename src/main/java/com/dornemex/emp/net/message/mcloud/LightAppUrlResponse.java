package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {webviewUrl, titleBgColor, progressBarBgColor}.
 */
public class LightAppUrlResponse extends BaseJsonResponse {

    private String webviewUrl;
    private String titleBgColor;
    private String progressBarBgColor;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        webviewUrl = data.optString("webviewUrl", null);
        titleBgColor = data.optString("titleBgColor", null);
        progressBarBgColor = data.optString("progressBarBgColor", null);
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public String getProgressBarBgColor() {
        return progressBarBgColor;
    }
}
