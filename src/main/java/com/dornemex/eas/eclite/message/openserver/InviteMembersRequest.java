package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Invites people into the company (and group groupid): memberMap maps phone to name, the other list
 * holds further contacts; inviteSource, inviteFrom and invitetype say where and how the invitation came.
 */
public class InviteMembersRequest extends Request {

    public Map<String, String> memberMap;
    public List<String> otherMemberList;
    public String groupid;
    public String inviteSource;
    public String inviteFrom;
    public String invitetype;

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(3, "openaccess/newrest/inviteMembers");
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        JSONArray members = new JSONArray();
        if (memberMap != null) {
            for (Map.Entry<String, String> e : memberMap.entrySet()) {
                JSONObject member = new JSONObject();
                member.put("phone", e.getKey());
                member.put("name", e.getValue());
                members.put(member);
            }
        }
        json.put("members", members);
        json.put("others", otherMemberList == null ? new JSONArray() : new JSONArray(otherMemberList));
        json.putOpt("groupId", groupid);
        json.putOpt("inviteSource", inviteSource);
        json.putOpt("inviteFrom", inviteFrom);
        json.putOpt("inviteType", invitetype);
        return json;
    }
}
