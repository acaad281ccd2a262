/*
 * Asks the server for the people holding one role and turns the JSON array it returns into a list
 * of RolePersonInfo. The caller sets eid, appId and roleId through the setters before the request
 * is enqueued, because getPureJSON reads these fields only when the body is built. The parsed list
 * goes to the callback given to the constructor. Every request carries the fixed appkey header and
 * an EnvConfig signature.
 */
package com.galvonex.contact.role.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.contact.domain.RolePersonInfo;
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
 * 根据角色ID获取人员列表
 */
public class GetPersonByRoleIdRequest extends PureJSONRequest<List<RolePersonInfo>> {
    private String eid;
    private String appId;
    private String roleId;

    public GetPersonByRoleIdRequest(Response.ResponseCallback<List<RolePersonInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/roletag/getPersonByRoleId"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The base-class headers are reused and extended, so anything the base class puts there is
        // sent as well.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    /**
     * A field left null drops its key from the body, because org.json's put with a null value
     * removes the key instead of writing JSON null.
     */
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", eid);
        obj.put("appId", appId);
        obj.put("roleId", roleId);
        return obj.toString();
    }

    @Override
    protected List<RolePersonInfo> parse(String json) throws ParseException {
        try {
            // The result stays null for an empty array, so the callback gets null rather than an
            // empty list.
            List<RolePersonInfo> result = null;
            JSONArray arr = new JSONArray(json);
            if (arr.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // goes to the RolePersonInfo constructor as it is.
                    JSONObject obj = arr.optJSONObject(i);
                    RolePersonInfo info = new RolePersonInfo(obj);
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
