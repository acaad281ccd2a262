package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {flag}, the value to send with the next SMS code request.
 */
public class CheckFlagResponse extends BaseJsonResponse {

    public String flag;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        flag = data.optString("flag", null);
    }
}
