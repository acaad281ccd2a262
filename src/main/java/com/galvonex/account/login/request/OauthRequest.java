package com.galvonex.account.login.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password sign-in: sends the account and password and gets back the token pair that signs the
 * later requests of the session.
 */
public class OauthRequest extends PureJSONRequest<OauthRequest.OauthResult> {

    public String userName;
    public String passWord;

    public OauthRequest(Response.ResponseCallback<OauthResult> callback) {
        super(UrlUtils.createServerUrl("openaccess/oauth/accessToken"), callback);
    }

    @Override
    protected boolean needOpenTokenInHeader() {
        return false;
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
        object.put("passWord", passWord);
        return object.toString();
    }

    @Override
    protected OauthResult parse(String data) throws ParseException {
        try {
            JSONObject object = new JSONObject(data);
            OauthResult result = new OauthResult();
            result.token = object.getString("token");
            result.tokenSecret = object.getString("tokenSecret");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class OauthResult {
        public String token;
        public String tokenSecret;
    }
}
