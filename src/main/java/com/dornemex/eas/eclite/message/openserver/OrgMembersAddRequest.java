package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds the people members (user ids) to the department orgId of company eid.
 */
public class OrgMembersAddRequest extends Request {

    public String eid;
    public String orgId;
    public JSONArray members;

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(3, "openaccess/org/addMembers");
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("eid", eid);
        json.put("orgId", orgId);
        json.put("members", members == null ? new JSONArray() : members);
        return json;
    }
}
