package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.google.gson.Gson;
import com.melvenix.android.domain.MarkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: {list: [marks], more}; more tells whether another page follows.
 */
public class MarkListResponse extends BaseJsonResponse {

    public List<MarkInfo> markList = new ArrayList<>();
    public boolean more;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        more = data.optBoolean("more");
        JSONArray list = data.optJSONArray("list");
        if (list == null) {
            return;
        }
        Gson gson = new Gson();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                markList.add(gson.fromJson(item.toString(), MarkInfo.class));
            }
        }
    }
}
