package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the password of an account: the old password (or verified code) and the new one,
 * encrypted by the caller.
 */
public class ChangePasswordRequest extends PureJSONRequest<Void> {

    private final String oldPassword;
    private final String newPassword;
    private final String userName;

    public ChangePasswordRequest(String oldPassword, String newPassword, String userName, Response.ResponseCallback<Void> callback) {
        super(UrlUtils.createServerUrl("openaccess/newrest/changePassword"), callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.userName = userName;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", EnvConfig.headerSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("userName", userName);
        object.put("oldPassword", oldPassword);
        object.put("newPassword", newPassword);
        return object.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
