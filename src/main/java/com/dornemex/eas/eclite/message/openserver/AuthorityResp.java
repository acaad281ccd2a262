package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {authorized} (or data itself a boolean).
 */
public class AuthorityResp extends BaseJsonResponse {

    public boolean authorized;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        authorized = data != null ? data.optBoolean("authorized") : o.optBoolean("data");
    }
}
