/*
 * Posts a userId and phone, set through the setters, to the ignore-partners recommendation
 * endpoint. The fixed appkey and a signature header built per call go with it. The server's reply
 * is not read, and parse returns null.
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

/**
 * 忽略好友推荐
 */

public class IgnorePartnersRequest extends PureJSONRequest<Void> {

    private String userId;
    private String phone;

    public IgnorePartnersRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("inforecommend/info/ignorepartners"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // Neither field is required here. A null one is dropped from the object by org.json rather
        // than sent as null.
        json.put("userId", userId);
        json.put("phone", phone);
        return json.toString();
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected Void parse(String s) throws ParseException {
        return null;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
