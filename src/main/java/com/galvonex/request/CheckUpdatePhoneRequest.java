/*
 * Sends an openId and phone pair to the server's update-phone check, with the same fixed appkey
 * and EnvConfig signature headers as the other openaccess requests. Both public fields must be set
 * before sending. The reply body is never read and parse always gives null, so callers only learn
 * success or failure through the callback.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdatePhoneRequest extends PureJSONRequest<Void> {

    public String openId;
    public String phone;

    public CheckUpdatePhoneRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.createServerUrl("openaccess/newrest/checkUpdatePhone"), callback);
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
        object.put("openId", openId);
        object.put("phone", phone);
        return object.toString();
    }

    @Override
    protected Void parse(String json) throws ParseException {
        return null;
    }
}
