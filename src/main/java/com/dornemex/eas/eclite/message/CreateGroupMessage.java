package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a chat group with the given people, or adds them to groupId. For an external group the
 * first person is sent by their external id.
 */
public class CreateGroupMessage extends Request {

    public String groupId;
    public boolean isCreateExtGroup;
    private final List<String> userIds = new ArrayList<>();

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(1, "ecLite/convers/v2/createGroup.action");
    }

    public void addPersonId(String id) {
        userIds.add(id);
    }

    public void addMemberId(String id) {
        addPersonId(id);
    }

    public void addUserId(String id) {
        addPersonId(id);
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        List<String> ids = new ArrayList<>(userIds);
        if (isCreateExtGroup && !ids.isEmpty()) {
            String extId = PersonDetailMapper.getPersonExtIdById(ids.get(0));
            if (!TextUtils.isEmpty(extId)) {
                ids.set(0, extId);
            }
        }
        JSONObject json = new JSONObject();
        if (!ids.isEmpty()) {
            json.put("userIds", new JSONArray(ids));
        }
        if (!TextUtils.isEmpty(groupId)) {
            json.put("groupId", groupId);
        }
        return json;
    }
}
