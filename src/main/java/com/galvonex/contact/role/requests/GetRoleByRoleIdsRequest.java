/*
 * Looks up several roles in one call and returns them as CompanyRoleTagInfo objects. Unlike the
 * other role requests here, it takes eid from Me.get().open_eid when the body is built, so
 * setRoleIds is the only setter a caller needs. The reply parsing tolerates an empty body and
 * skips array entries that are not objects.
 */
package com.galvonex.contact.role.requests;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.domain.CompanyRoleTagInfo;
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
 * 批量获取角色信息
 */
public class GetRoleByRoleIdsRequest extends PureJSONRequest<List<CompanyRoleTagInfo>> {
    /**
     * Sent as a single string exactly as the caller gave it; this class does not split, join or
     * check it.
     */
    private String roleIds;

    public GetRoleByRoleIdsRequest(Response.ResponseCallback<List<CompanyRoleTagInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/roletag/getRoleByRoleIds"), callback);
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
        // eid is read when the request body is built, not when the request is created.
        obj.put("eid", Me.get().open_eid);
        obj.put("roleIds", roleIds);
        return obj.toString();
    }

    @Override
    protected List<CompanyRoleTagInfo> parse(String json) throws ParseException {
        try {
            List<CompanyRoleTagInfo> tagList = null;
            // A null or empty body returns null straight away and is never handed to JSONArray, so
            // an empty reply does not count as a parse error.
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                if (array.length() > 0) {
                    tagList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemJson = array.optJSONObject(i);
                        // Entries that are not objects are skipped, so the list can be shorter
                        // than the array: [{...}, 5, {...}] gives two items.
                        if (itemJson != null) {
                            tagList.add(new CompanyRoleTagInfo(itemJson));
                        }
                    }
                }
            }
            return tagList;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }
}
