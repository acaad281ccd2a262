package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {token, code, phone1, phone2, phone3}: the check token and code, and the phones of the companies the account is in.
 */
public class ResendCheckCodeResponse extends BaseJsonResponse {

    public String token;
    public String code;
    public String phone1;
    public String phone2;
    public String phone3;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        token = data.optString("token", null);
        code = data.optString("code", null);
        phone1 = data.optString("phone1", null);
        phone2 = data.optString("phone2", null);
        phone3 = data.optString("phone3", null);
    }
}
