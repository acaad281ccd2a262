/*
 * Tells the server to ignore an external contact. The caller fills invitedExtId and extId through
 * the setters, and getPureJSON posts both as a JSON object with the fixed appkey and a per-call
 * signature header. The response body is discarded.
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

public class IgnoreExtUserRequest extends PureJSONRequest<Void> {
    private String invitedExtId;

    private String extId;

    public IgnoreExtUserRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("openaccess/extcontact/ignoreExtUser"), callback);
    }

    public String getExtId() {
        return extId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    public String getInvitedExtId() {
        return invitedExtId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Set both IDs before the request is sent. org.json leaves a key out when its value is
        // null, so an unset ID is simply absent from the body.
        jsonObject.put("invitedExtId", invitedExtId);
        jsonObject.put("extId", extId);
        return jsonObject.toString();
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setInvitedExtId(String invitedExtId) {
        this.invitedExtId = invitedExtId;
    }

    @Override
    protected Void parse(String s) throws ParseException {
        return null;
    }
}
