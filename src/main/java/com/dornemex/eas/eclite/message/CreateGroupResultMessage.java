package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: the group (groupId, groupType, groupName, status, participant or participantIds). Without
 * participants in the reply, the people the group was created with are its members. The signed-in
 * user is never listed; status defaults to 3.
 */
public class CreateGroupResultMessage extends BaseJsonResponse {

    private final List<String> requestedIds = new ArrayList<>();
    private Group group;

    public void addPersonId(String id) {
        requestedIds.add(id);
    }

    public void addMemberId(String id) {
        addPersonId(id);
    }

    public void addUserId(String id) {
        addPersonId(id);
    }

    public Group getGroup() {
        return group;
    }

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        String myId = Me.get().id;
        Group g = new Group();
        g.groupId = data.optString("groupId");
        g.groupType = data.optInt("groupType");
        g.groupName = data.optString("groupName");
        g.status = data.has("status") ? data.optInt("status") : 3;
        JSONArray persons = data.optJSONArray("participant");
        JSONArray ids = data.optJSONArray("participantIds");
        if (persons != null) {
            for (int i = 0; i < persons.length(); i++) {
                PersonDetail person = PersonDetailMapper.json2PersonDetail(persons.getJSONObject(i));
                if (person != null && !person.id.equals(myId)) {
                    g.paticipant.add(person);
                    g.paticipantIds.add(person.id);
                }
            }
        } else if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i);
                if (!id.equals(myId)) {
                    g.paticipantIds.add(id);
                }
            }
        } else {
            for (String id : requestedIds) {
                if (!id.equals(myId)) {
                    g.paticipantIds.add(id);
                }
            }
        }
        group = g;
    }
}
