package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds people to the group groupId.
 */
public class InviteMemberRequest extends Request {

    private String groupId;
    private final List<String> userIds = new ArrayList<>();

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(1, "ecLite/convers/v2/addGroupUser.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void addPersonId(String id) {
        userIds.add(id);
    }

    public void addMemberId(String id) {
        addPersonId(id);
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        json.put("userIds", new JSONArray(userIds));
        return json;
    }
}
