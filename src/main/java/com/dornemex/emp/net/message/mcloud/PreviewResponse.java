package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {redirectUrl, titleBgColor, titleText}.
 */
public class PreviewResponse extends BaseJsonResponse {

    private String redirectUrl;
    private String titleBgColor;
    private String titleText;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        redirectUrl = data.optString("redirectUrl", null);
        titleBgColor = data.optString("titleBgColor", null);
        titleText = data.optString("titleText", null);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }
}
