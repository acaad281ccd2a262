/*
 * Sends one orgId as JSON to the msgassist dept deleteGroup path; the reply is not read and
 * success carries a null Void. setOrgId must run before the body is built, or the key is left out.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeptDeleteGroup extends PureJSONRequest<Void> {

    private String orgId;

    public DeptDeleteGroup(Response.ResponseCallback<Void> responseCallback) {
        super(UrlUtils.getApiUrl("openapi/client/v1/msgassist/dept/deleteGroup.json"), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orgId", orgId);
        return jsonObject.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        // Any reply text yields null, the only value Void allows.
        return null;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
