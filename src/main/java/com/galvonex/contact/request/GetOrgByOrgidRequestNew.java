/*
 * Loads organization units for an orgId within an eid. The setters fill eid, orgId and type, and
 * getPureJSON sends them. parse maps each element of the response array to an OrgInfo, just as the
 * name search does, except that isLeaf is read from the response. Unset string fields are null and
 * left out of the body by JSONObject.put.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrgByOrgidRequestNew extends PureJSONRequest<List<OrgInfo>> {

    private String eId;
    private String orgId;
    /**
     * Sent as "type"; stays 0 unless setType is called.
     */
    private int type = 0;

    public GetOrgByOrgidRequestNew(Response.ResponseCallback<List<OrgInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/org/getorgbyorgid"), callback);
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
        json.put("eid", eId);
        json.put("orgId", orgId);
        json.put("type", type);
        return json.toString();
    }

    @Override
    protected List<OrgInfo> parse(String s) throws ParseException {
        // Returned as-is for an empty response array, so callers get an empty list rather than
        // null.
        List<OrgInfo> orgs = new LinkedList<>();
        try {
            JSONArray json = new JSONArray(s);
            if (json.length() <= 0) {
                return orgs;
            }
            for (int i = 0; i < json.length(); i++) {
                // A non-object element makes getJSONObject throw, failing the whole parse instead
                // of skipping that entry.
                JSONObject jsOrgs = json.getJSONObject(i);
                OrgInfo orgInfo = new OrgInfo();
                orgInfo.parentId = jsOrgs.optString("parentId");// 父部门ID
                if (StringUtils2.isEmpty(orgInfo.parentId)) {
                    orgInfo.parentId = "";
                }
                orgInfo.id = jsOrgs.optString("id");// 部门ID
                orgInfo.name = jsOrgs.optString("orgName");// 部门名称
                orgInfo.weight = jsOrgs.optString("weights"); // 部门权重
                // optBoolean yields false when isLeaf is absent or unreadable, so such units get
                // isLeaf false.
                orgInfo.isLeaf = jsOrgs.optBoolean("isLeaf");
                String count = jsOrgs.optString("personCount");
                if (count != null) {
                    orgInfo.personCount = count;
                }
                // Units without a businessUnit field get "0".
                orgInfo.businessUnit = jsOrgs.optString("businessUnit", "0");
                orgs.add(orgInfo);
            }
            return orgs;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }
}
