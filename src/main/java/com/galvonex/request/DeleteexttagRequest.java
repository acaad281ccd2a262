/*
 * Sends one tagName as JSON to the extcontact deleteexttag path; success carries a null Void,
 * since the reply is not read. setTagName must be called before the body is built.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteexttagRequest extends PureJSONRequest<Void> {

    private String tagName;

    public DeleteexttagRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.getApiUrl("openaccess/extcontact/deleteexttag"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // An unset tagName is null, so the key is omitted and the body is "{}".
        json.put("tagName", tagName);
        return json.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        // Void can only hold null, so any reply text yields null.
        return null;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
