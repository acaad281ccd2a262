package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {key, token, updateTime}.
 */
public class CodeKeyResponse extends BaseJsonResponse {

    public String key;
    public String token;
    public String updateTime;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        key = data.optString("key", null);
        token = data.optString("token", null);
        updateTime = data.optString("updateTime", null);
    }
}
