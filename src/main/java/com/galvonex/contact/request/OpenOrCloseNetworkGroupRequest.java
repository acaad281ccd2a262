/*
 * Asks the server to open or close a network group. The body carries only the openOrClose flag,
 * and parse extracts the "groupId" string from the response.
 */
package com.galvonex.contact.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOrCloseNetworkGroupRequest extends PureJSONRequest<String> {

    private String groupId;
    /**
     * Defaults to false, which is what gets sent if setOpenOrClose is never called.
     */
    private boolean openOrClose;

    public OpenOrCloseNetworkGroupRequest(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/openOrCloseNetworkGroup"), callback);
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
        json.put("openOrClose", openOrClose);
        return json.toString();
    }

    @Override
    protected String parse(String s) throws ParseException {
        try {
            // An empty response returns "" rather than null, and a missing groupId also gives "",
            // so "" is the only no-ID value callers see; malformed JSON becomes ParseException.
            if (TextUtils.isEmpty(s)) {
                return "";
            } else {
                JSONObject json = new JSONObject(s);
                return json.optString("groupId", "");
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOpenOrClose(boolean openOrClose) {
        this.openOrClose = openOrClose;
    }
}
