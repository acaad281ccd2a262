package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {token, tokenSecret}.
 */
public class TokenResponse extends BaseJsonResponse {

    public String token;
    public String tokenSecret;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        token = data.optString("token", null);
        tokenSecret = data.optString("tokenSecret", null);
    }
}
