package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a person may use a light app; the reply is the server's answer as text.
 */
public class AppPersonAuthReq extends PureJSONRequest<String> {
    private String appId;
    private String personId;

    public AppPersonAuthReq(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/lightapp/checkPersonAuth"), callback);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("appId", appId);
        object.putOpt("personId", personId);
        return object.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
