/*
 * Asks for one node of a client's organization structure and turns the JSON reply into an
 * OrgPeronsResponse. The caller passes the endpoint URL to the constructor and sets orgId and type
 * before the body is built. getHeaders and getPureJSON then shape the outgoing call, and parse
 * maps the reply. The body carries the current user's open_eid and the stored open token, so both
 * must be available when getPureJSON runs. The parsed result holds sub-organizations, persons
 * split into leaders and members plus a combined list, unallotted persons, and the chain of parent
 * organizations.
 */
package com.galvonex.request;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客户组织架构请求
 */

public class GetClientOrgsRequest extends PureJSONRequest<OrgPeronsResponse> {
    /**
     * 组织id
     */
    private String orgId;
    /**
     * 业务类型，为 -1 时以字符串形式传递
     */
    private int type;

    /**
     * The URL comes from the caller, unlike the sibling requests that build their own path with
     * UrlUtils.
     */
    public GetClientOrgsRequest(String url, Response.ResponseCallback<OrgPeronsResponse> callback) {
        super(url, callback);
    }


    @Override
    public Map<String, String> getHeaders() {
        // Starts from the headers the base class supplies and adds the fixed appkey and the
        // signature computed by EnvConfig.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // eid and token are read at the moment the body is built, not when the request is
        // constructed.
        json.put("eid", Me.get().open_eid);
        json.put("token", PreferenceStore.getInstance().getOpenToken());
        json.put("orgId", orgId);
        // begin and count are always sent as 0.
        json.put("begin", 0);
        json.put("count", 0);

        // type is 0 unless setType was called. The value -1 goes out as the string "-1", and every
        // other value goes out as a JSON number, e.g. 3 is sent as 3.
        if (type != -1) {
            json.put("type", type);
        } else {
            json.put("type", String.valueOf(type));
        }
        LogUtil.d("asos", "orgId=" + orgId + ", type=" + type);
        return json.toString();
    }

    @Override
    protected OrgPeronsResponse parse(String json) throws
            ParseException {
        try {
            // Any failure while parsing, including malformed JSON, is wrapped in ParseException.
            return parseOrgPersons(new JSONObject(json));
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }

    private OrgPeronsResponse parseOrgPersons(JSONObject json) {
        OrgPeronsResponse res = new OrgPeronsResponse();
        if (json == null || "null".equals(json.toString())) {
            return null;
        }
        res.id = json.optString("id");
        res.name = json.optString("name");

        res.parentId = json.optString("parentId");

        // The literal text "null" becomes a real null. optString returns "" for an absent key, so
        // a missing parentId stays "".
        if ("null".equals(res.parentId))
            res.parentId = null;
        res.personCountAll = json.optString("personCount");
        res.unallotPersonCount = json.optInt("unallotPersonCount");
        res.unallotPersonCountVirtual = json.optString("unallotPersonCountVirtual");

        // Each child keeps only id, name, personCount and parentId. Entries that are not objects
        // are skipped.
        JSONArray children = json.optJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    OrgInfo oi = new OrgInfo();
                    oi.id = child.optString("id");
                    oi.name = child.optString("name");
                    oi.personCount = child.optString("personCount");
                    oi.parentId = child.optString("parentId");
                    res.children.add(oi);
                }
            }
        }

        JSONArray persons = json.optJSONArray("person");
        if (persons != null) {
            for (int i = 0; i < persons.length(); i++) {
                JSONObject person = persons.optJSONObject(i);
                if (person != null) {
                    // OrgInfo.isLeader decides whether a person goes to adminPersons or
                    // memberPersons.
                    OrgInfo oi = new OrgInfo(person);
                    if (oi.isLeader())
                        res.adminPersons.add(oi);
                    else {
                        res.memberPersons.add(oi);
                    }

                }
            }
        }

        // allPersons puts every leader before every member, so the server's mixed order is not
        // kept, e.g. [member A, leader B] becomes [B, A].
        res.allPersons.addAll(res.adminPersons);
        res.allPersons.addAll(res.memberPersons);

        // Unallotted persons are kept in their own list and are not added to allPersons.
        JSONArray unallotPersons = json.optJSONArray("unallotPersons");
        if (unallotPersons != null) {
            for (int i = 0; i < unallotPersons.length(); i++) {
                JSONObject person = unallotPersons.optJSONObject(i);
                if (person != null) {
                    OrgInfo oi = new OrgInfo(person);
                    res.unallotPersons.add(oi);
                }
            }
        }

        // Parent organizations carry only name and id and keep the array's order.
        JSONArray parentOrgList = json.optJSONArray("parentOrgList");
        if (parentOrgList != null && parentOrgList.length() > 0) {
            for (int i = 0; i < parentOrgList.length(); i++) {
                JSONObject parentOrg = parentOrgList.optJSONObject(i);
                if (parentOrg != null) {
                    OrgInfo parentInfo = new OrgInfo();
                    parentInfo.name = parentOrg.optString("name");
                    parentInfo.id = parentOrg.optString("id");
                    res.parentOrgList.add(parentInfo);
                }
            }
        }
        return res;
    }


    /**
     * Must be called before the body is built, because getPureJSON reads the field then.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
