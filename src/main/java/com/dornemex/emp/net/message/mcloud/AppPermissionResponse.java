package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {code, msg}; code 4001 means the user may not use the app, msg says why.
 */
public class AppPermissionResponse extends BaseJsonResponse {

    private int code;
    private String msg;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        code = data.optInt("code");
        msg = data.optString("msg", null);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
