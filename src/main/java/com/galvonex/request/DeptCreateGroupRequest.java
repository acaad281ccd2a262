/*
 * Sends an organisation id, its name and an array of admin person ids as JSON to the msgassist
 * dept createGroup path. It then returns the groupId read from the reply. The fields are filled
 * through setters before the body is built.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeptCreateGroupRequest extends PureJSONRequest<String> {

    private String orgId;
    private String orgName;
    private JSONArray adminPersonIds;
    private String oId;

    public DeptCreateGroupRequest(Response.ResponseCallback<String> responseCallback) {
        super(
                UrlUtils.getApiUrl("openapi/client/v1/msgassist/dept/createGroup.json"),
                responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("orgName", orgName);
        // The array is nested as a real JSON array, not a string; a null array removes the key.
        json.put("adminPersonIds", adminPersonIds);
        return json.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        try {
            // Malformed reply text throws JSONException here, which the catch below turns into
            // ParseException.
            JSONObject addTo = new JSONObject(data);
            // optString yields an empty string when groupId is absent, so a reply such as
            // {"code":0} still succeeds with "".
            return addTo.optString("groupId");
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setAdminPersonIds(JSONArray adminPersonIds) {
        this.adminPersonIds = adminPersonIds;
    }
}
