package com.dornemex.eas.eclite.ui.contact.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id of the department group chat of orgId; an empty result means the department has none yet.
 */
public class DirectGetGroupIdRequest extends PureJSONRequest<String> {

    private String orgId;

    public DirectGetGroupIdRequest(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/getDeptGroupId.action"), callback);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        return json.toString();
    }

    /**
     * data is either the group id itself or {groupId}.
     */
    @Override
    protected String parse(String data) throws ParseException {
        if (data == null) {
            return "";
        }
        String text = data.trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text).optString("groupId", "");
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
        return text;
    }
}
