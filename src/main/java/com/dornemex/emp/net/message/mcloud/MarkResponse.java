package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.google.gson.Gson;
import com.melvenix.android.domain.MarkInfo;

import org.json.JSONObject;

/**
 * data: the new mark.
 */
public class MarkResponse extends BaseJsonResponse {

    public MarkInfo markInfo;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data != null) {
            markInfo = new Gson().fromJson(data.toString(), MarkInfo.class);
        }
    }
}
