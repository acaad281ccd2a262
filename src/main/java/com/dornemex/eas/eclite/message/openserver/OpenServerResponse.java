package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {enabled, actionType, personId, eventData}. actionType 1 opens a chat with the service
 * person personId, 2 opens the URL or scheme eventData.
 */
public class OpenServerResponse extends BaseJsonResponse {

    public boolean enabled;
    public int actionType;
    public String personId;
    public String eventData;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        enabled = data.optBoolean("enabled");
        actionType = data.optInt("actionType");
        personId = data.optString("personId", null);
        eventData = data.optString("eventData", null);
    }
}
