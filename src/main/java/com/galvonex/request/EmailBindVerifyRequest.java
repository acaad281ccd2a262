/*
 * Binds an email address to an account by posting token, openId, email and password as one JSON
 * object. setParams must run before the body is built, and the reply body is discarded because
 * parse returns null.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailBindVerifyRequest extends PureJSONRequest<Void> {
    private String token;
    private String openId;
    private String email;
    private String password;

    public EmailBindVerifyRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.createRequestUrl("/openaccess/user/bindemail"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Any of the four values passed as null is missing from the body, since org.json put with
        // a null value removes the key instead of writing a JSON null.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("token", token);
        jsonObj.put("openId", openId);
        jsonObj.put("email", email);
        jsonObj.put("password", password);
        return jsonObj.toString();
    }

    @Override
    protected Void parse(String jsonString) throws ParseException {
        return null;
    }

    public void setParams(String token, String openId, String email, String password) {
        this.token = token;
        this.openId = openId;
        this.email = email;
        this.password = password;
    }
}
