/*
 * Notifies the server about new contacts for the current user. The body sends the user ID from Me
 * and the device ID from DeviceIdProvider. parse ignores the response body and always yields null.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.utils.DeviceIdProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyUserNewContactRequest extends PureJSONRequest<Void> {

    public NotifyUserNewContactRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/notifyUserNewContact"), callback);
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
        JSONObject json = new JSONObject();
        // Both IDs are read when the body is built, not when the request is constructed.
        json.put("userId", Me.get().getUserId());
        json.put("deviceId", DeviceIdProvider.getInstance().getDeviceId());
        return json.toString();
    }

    @Override
    protected Void parse(String s) throws ParseException {
        // The response body is discarded; the Void result is always null.
        return null;
    }
}
