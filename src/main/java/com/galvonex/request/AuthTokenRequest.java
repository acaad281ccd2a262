package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the open token for an app token of this client and device.
 */
public class AuthTokenRequest extends PureJSONRequest<AuthTokenRequest.TokenResult> {
    private String openToken;
    private String clientId;
    private String deviceId;
    private String scope;

    public AuthTokenRequest(Response.ResponseCallback<AuthTokenRequest.TokenResult> callback) {
        super(UrlUtils.buildUrl("openaccess/oauth/authToken"), callback);
    }

    public void setParams(String openToken, String clientId, String deviceId, String scope) {
        this.openToken = openToken;
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.scope = scope;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("openToken", openToken);
        object.putOpt("clientId", clientId);
        object.putOpt("deviceId", deviceId);
        object.putOpt("scope", scope);
        return object.toString();
    }

    @Override
    protected AuthTokenRequest.TokenResult parse(String data) throws ParseException {
        try {
            JSONObject object = new JSONObject(data);
            TokenResult result = new TokenResult();
            result.accessToken = object.optString("accessToken", null);
            result.expireIn = object.optLong("expireIn");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class TokenResult {
        public String accessToken;
        public long expireIn;
    }
}
