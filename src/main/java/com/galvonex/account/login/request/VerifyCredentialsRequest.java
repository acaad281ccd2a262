package com.galvonex.account.login.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the token set on the network layer and returns the signed-in user as JSON (read into a
 * User by the caller).
 */
public class VerifyCredentialsRequest extends PureJSONRequest<JSONObject> {

    public VerifyCredentialsRequest(Response.ResponseCallback<JSONObject> callback) {
        super(UrlUtils.createServerUrl("openaccess/oauth/verifyCredentials"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
