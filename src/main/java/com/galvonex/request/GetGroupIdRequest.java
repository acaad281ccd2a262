/*
 * Looks up the group id and admin ids for an organisation unit. The orgId set through setOrgId is
 * sent as {"orgId": ...}, and parse reads groupId and the adminIds array into a GroupAdminInfo.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.GroupAdminInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupIdRequest extends PureJSONRequest<GroupAdminInfo> {
    private String orgId;

    public GetGroupIdRequest(Response.ResponseCallback<GroupAdminInfo> callback) {
        super(UrlUtils.buildApiUrl("openapi/client/v1/msgassist/dept/getGroupId.json"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        return json.toString();
    }

    @Override
    protected GroupAdminInfo parse(String json) throws ParseException {
        try {
            JSONObject object = new JSONObject(json);
            GroupAdminInfo groupAdminInfo = new GroupAdminInfo();
            // optString returns an empty string when groupId is absent, so the stored id is never
            // null.
            groupAdminInfo.setGroupId(object.optString("groupId").toString());
            JSONArray jsonArray = object.optJSONArray("adminIds");
            // setAdminIds is called only when adminIds is present and non-empty; otherwise the
            // field is left as it is.
            if (jsonArray != null && jsonArray.length() > 0) {
                List<String> itemDetails = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // opt(i).toString() turns any element into text, so a numeric id 42 becomes
                    // "42".
                    itemDetails.add(jsonArray.opt(i).toString());
                }
                groupAdminInfo.setAdminIds(itemDetails);
            }
            return groupAdminInfo;
        } catch (Exception e) {
            // Malformed JSON and any other failure surface as a ParseException.
            throw new ParseException(e);
        }
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
