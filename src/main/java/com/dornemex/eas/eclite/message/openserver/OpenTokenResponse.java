package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {openToken}.
 */
public class OpenTokenResponse extends BaseJsonResponse {

    private String openToken;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        openToken = data.optString("openToken", null);
    }

    public String getOpenToken() {
        return openToken;
    }
}
