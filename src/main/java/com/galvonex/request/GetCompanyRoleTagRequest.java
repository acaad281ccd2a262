/*
 * Fetches company role tags scoped to one group and app. The caller sets groupId and appId through
 * the setters before sending, and open_eid is taken from Me when the body is built. The headers
 * add the fixed appkey and the EnvConfig signature. The reply is parsed exactly as in the by-token
 * request: a JSON array of CompanyRoleTagInfo objects, or null when there is nothing.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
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
 * 按群组获取公司角色标签
 */
public class GetCompanyRoleTagRequest extends PureJSONRequest<List<CompanyRoleTagInfo>> {
    /**
     * 群组ID
     */
    private String groupId;
    /**
     * 应用ID
     */
    private String appId;

    /**
     * The callback is the only argument, because the endpoint path is fixed.
     */
    public GetCompanyRoleTagRequest(Response.ResponseCallback<List<CompanyRoleTagInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/roletag/getRoleByGroupIdForMobile"), callback);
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
        JSONObject json = new JSONObject();
        json.put("eid", Me.get().open_eid);
        // org.json's put removes the key when the value is null, so an unset groupId or appId is
        // left out of the body entirely.
        json.put("groupId", groupId);
        json.put("appId", appId);
        return json.toString();
    }

    @Override
    protected List<CompanyRoleTagInfo> parse(String json) throws ParseException {
        try {
            // An empty reply and an empty array both return null, not an empty list.
            if (StringUtils2.isEmpty(json)) {
                return null;
            }
            JSONArray jsonAry = new JSONArray(json);
            if (jsonAry.length() <= 0) {
                return null;
            }
            List<CompanyRoleTagInfo> infoList = new ArrayList<>();
            for (int i = 0; i < jsonAry.length(); i++) {
                // Entries that are not JSON objects are dropped without error.
                JSONObject dataObj = jsonAry.optJSONObject(i);
                if (dataObj != null) {
                    infoList.add(new CompanyRoleTagInfo(dataObj));
                }
            }
            return infoList;
        } catch (Exception e) {
            // Malformed JSON or a non-array reply surfaces as ParseException.
            throw new ParseException(e);
        }

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
