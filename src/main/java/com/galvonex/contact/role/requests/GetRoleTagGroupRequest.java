/*
 * Fetches the role tag groups for an eid and a set of app ids and maps the JSON array it gets back
 * onto RoleTypeTagGroup objects. The caller sets eid and appIds before enqueueing. An empty appIds
 * is replaced by "SYS" when the body is built. Headers carry the fixed appkey and the EnvConfig
 * signature.
 */
package com.galvonex.contact.role.requests;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.contact.domain.RoleTypeTagGroup;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取标签分类
 */
public class GetRoleTagGroupRequest extends PureJSONRequest<List<RoleTypeTagGroup>> {
    private String eid;
    /**
     * The setter that fills this field is setAppIds, whose parameter is named appId; the value is
     * stored exactly as given.
     */
    private String appIds;

    public GetRoleTagGroupRequest(Response.ResponseCallback<List<RoleTypeTagGroup>> callback) {
        super(UrlUtils.buildUrl("openaccess/roletag/getRoleTagGroup"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", eid);
        // Null or "" falls back to the literal "SYS", so the appIds key is always present, unlike
        // eid, which is dropped when null.
        obj.put("appIds", TextUtils.isEmpty(appIds)?"SYS":appIds);
        return obj.toString();
    }

    @Override
    protected List<RoleTypeTagGroup> parse(String json) throws ParseException {
        try {
            // An empty array leaves this null, so the callback gets null instead of an empty list.
            List<RoleTypeTagGroup> result = null;
            JSONArray arr = new JSONArray(json);
            if (arr.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    RoleTypeTagGroup info = new RoleTypeTagGroup(obj);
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

    public void setAppIds(String appId) {
        this.appIds = appId;
    }
}
