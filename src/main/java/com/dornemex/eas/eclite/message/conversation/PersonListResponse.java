/*
 * Maps the "data.list" array of a reply into PersonDetail objects through PersonDetailMapper,
 * keeping the server's order.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonListResponse extends BaseJsonResponse {
    /**
     * Stays null, not empty, when "data" or its "list" is missing or holds no entries, so readers
     * must check for null.
     */
    public List<PersonDetail> persons;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if(data == null) {
            return;
        }

        JSONArray personArray = data.optJSONArray("list");

        if (personArray != null && personArray.length() > 0) {
            persons = new ArrayList<PersonDetail>();
            for (int i = 0; i < personArray.length(); i++) {
                PersonDetail p = PersonDetailMapper.json2PersonDetail(personArray.optJSONObject(i));
                persons.add(p);
            }
        }
    }
}
