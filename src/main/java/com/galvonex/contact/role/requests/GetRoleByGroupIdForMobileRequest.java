/*
 * Fetches the roles under one group for the mobile client and maps the reply's JSON array onto
 * RoleInfo objects. eid, appId and groupId must be set before enqueueing, since getPureJSON reads
 * them at send time. The request is signed in the same way as the other role requests: the fixed
 * appkey plus EnvConfig.headerSignature().
 */
package com.galvonex.contact.role.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoleByGroupIdForMobileRequest extends PureJSONRequest<List<RoleInfo>> {
    private String eid;
    private String appId;
    private String groupId;

    public GetRoleByGroupIdForMobileRequest(Response.ResponseCallback<List<RoleInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/roletag/getRoleByGroupIdForMobile"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    /**
     * A setter that was never called leaves its field null, and that key is then left out of the
     * body, because put(name, null) removes it.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", eid);
        obj.put("appId", appId);
        obj.put("groupId", groupId);
        return obj.toString();
    }

    @Override
    protected List<RoleInfo> parse(String json) throws ParseException {
        try {
            JSONArray arr = new JSONArray(json);
            // The result is null, not an empty list, when the server returns [], so callers must
            // check for null.
            List<RoleInfo> result = null;
            if (arr.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // A non-object array element becomes null here and is passed on to RoleInfo as
                    // null.
                    JSONObject obj = arr.optJSONObject(i);
                    RoleInfo info = new RoleInfo(obj);
                    result.add(info);
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
