package com.dornemex.eas.eclite.message.openserver;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the order of the sub-departments orgIds under parentOrgId in company eid.
 */
public class OrderOrgRequest extends PureJSONRequest<Object> {

    public String eid;
    public String parentOrgId;
    public JSONArray orgIds;

    public OrderOrgRequest(Response.ResponseCallback<Object> callback) {
        super(UrlUtils.buildUrl("openaccess/org/sortOrg"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", eid);
        json.put("parentOrgId", parentOrgId);
        json.put("orgIds", orgIds == null ? new JSONArray() : orgIds);
        return json.toString();
    }

    @Override
    protected Object parse(String data) throws ParseException {
        return data;
    }
}
