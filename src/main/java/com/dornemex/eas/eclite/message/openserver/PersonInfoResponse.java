package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: a list of persons (or one person object); getPersonDetail gives the first as a
 * PersonDetail.
 */
public class PersonInfoResponse extends BaseJsonResponse {

    public List<PersonInfo> personInfos = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray array = o.optJSONArray("data");
        if (array == null) {
            JSONObject one = o.optJSONObject("data");
            if (one != null) {
                personInfos.add(new PersonInfo(one));
            }
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                personInfos.add(new PersonInfo(item));
            }
        }
    }

    public PersonDetail getPersonDetail() {
        return personInfos.isEmpty() ? null : personInfos.get(0).parserToPerson(null);
    }
}
