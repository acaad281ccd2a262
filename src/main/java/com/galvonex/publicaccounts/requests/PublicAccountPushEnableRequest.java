package com.galvonex.publicaccounts.requests;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a public account's pushes off ("del") or back on ("add") for the user; the answer carries
 * nothing besides success.
 */
public class PublicAccountPushEnableRequest extends PureJSONRequest<Void> {

    public String action;
    public String pid;

    public PublicAccountPushEnableRequest() {
        super(UrlUtils.buildUrl("openapi/client/v1/bosspub/api/pushSwitch"), null);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("pid", pid);
        return json.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
