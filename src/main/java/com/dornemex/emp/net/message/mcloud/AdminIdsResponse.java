package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {adminOpenIds}, a comma list of open ids.
 */
public class AdminIdsResponse extends BaseJsonResponse {

    public String adminOpenIds;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        adminOpenIds = data.optString("adminOpenIds", null);
    }
}
