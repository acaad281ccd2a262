package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.network.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates a newly registered phone account (after its code was checked) and signs it in.
 */
public class ActiveUserRequest extends BaseLoginRequest {

    private final String phone;

    public ActiveUserRequest(String phone, Response.ResponseCallback<LoginResult> callback) {
        super(UrlUtils.createServerUrl("openaccess/newrest/activeUser"), callback);
        this.phone = phone;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("phone", phone);
        return object.toString();
    }
}
