package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {token, code, openNetworkId, openNetworkId2, openNetworkId3}.
 */
public class LoginInfoResponse extends BaseJsonResponse {

    public String token;
    public String code;
    public String openNetworkId;
    public String openNetworkId2;
    public String openNetworkId3;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        token = data.optString("token", null);
        code = data.optString("code", null);
        openNetworkId = data.optString("openNetworkId", null);
        openNetworkId2 = data.optString("openNetworkId2", null);
        openNetworkId3 = data.optString("openNetworkId3", null);
    }
}
