/*
 * Sends one groupId as JSON to the dissolveGroup path; the reply is not read and success carries a
 * null Void. setParam must be called before the body is built.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DissolveGroupRequest extends PureJSONRequest<Void> {

    private String groupId;

    public DissolveGroupRequest(Response.ResponseCallback<Void> responseCallback) {
        super(UrlUtils.getApiUrl("/xuntong/ecLite/convers/dissolveGroup"), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // An unset groupId is null, so put drops the key and the body is "{}".
        jsonObject.put("groupId", groupId);
        return jsonObject.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        // Any reply text yields null, the only value Void can hold.
        return null;
    }

    public void setParam(String groupId) {
        this.groupId = groupId;
    }
}
