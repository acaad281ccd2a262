package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Person info (with login contacts) of the persons in personIds, a JSON array text.
 */
public class PersonInfoByIdsRequest extends Request {

    public String personIds;

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(3, "openaccess/newrest/getPersonInfosByIds");
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("personIds", personIds == null ? new JSONArray() : new JSONArray(personIds));
        return json;
    }
}
