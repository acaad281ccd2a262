/*
 * Sends a deviceId and a clientId as JSON to the delTrustedDevice path, with a fixed appkey and an
 * EnvConfig signature added to the headers. Both ids come from setters that must run before the
 * body is built. parse returns null for any reply text, so a successful response carries no value.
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

public class DeleteDeviceRequest extends PureJSONRequest{

    private String clientId;
    private String deviceId;

    /**
     * Uses raw generic types, so the callback and the parse result are untyped Object.
     */
    public DeleteDeviceRequest(Response.ResponseCallback responseCallback) {
        super(UrlUtils.getApiUrl("/openaccess/tokenauth/delTrustedDevice"), responseCallback);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Entries go into the base class's map, keeping its headers; a null map from super would
        // throw here.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // Either id left unset is null, and JSONObject.put then omits that key from the body.
        object.put("deviceId", deviceId);
        object.put("clientId", clientId);
        return object.toString();
    }

    /**
     * Delegates straight to the base class, so this override keeps the inherited behaviour.
     */
    @Override
    protected boolean handleRawResultData() {
        return super.handleRawResultData();
    }

    @Override
    protected Object parse(String data) throws ParseException {
        return null;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
