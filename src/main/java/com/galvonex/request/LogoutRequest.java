package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the session on the server; the reply carries nothing the caller reads.
 */
public class LogoutRequest extends PureJSONRequest<Void> {

    public LogoutRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.createServerUrl("openaccess/oauth/logout"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
