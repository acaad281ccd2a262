package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * data: [{appId, authorized}, ...]; authorities maps each app id to whether the user may use it.
 */
public class AppAuthorityResp extends BaseJsonResponse {

    public Map<String, Boolean> authorities = new HashMap<>();

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray data = o.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                authorities.put(item.optString("appId"), item.optBoolean("authorized"));
            }
        }
    }

}
