package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.melvenix.android.domain.PersonItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: {hasDefaultLeaders, hasAssignedLeaders, leaders: [{personId, personName, photoUrl, type, fromType}]}; fromType 1: a default leader, 2: an assigned one.
 */
public class LeaderListResponse extends BaseJsonResponse {

    public List<PersonItem> leaders = new ArrayList<>();
    public boolean hasDefaultLeaders;
    public boolean hasAssignedLeaders;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        hasDefaultLeaders = data.optBoolean("hasDefaultLeaders");
        hasAssignedLeaders = data.optBoolean("hasAssignedLeaders");
        JSONArray array = data.optJSONArray("leaders");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PersonItem leader = new PersonItem();
            leader.personId = item.optString("personId", null);
            leader.personName = item.optString("personName", null);
            leader.photoUrl = item.optString("photoUrl", null);
            leader.type = item.optInt("type");
            leader.fromType = item.optInt("fromType");
            leaders.add(leader);
        }
    }
}
