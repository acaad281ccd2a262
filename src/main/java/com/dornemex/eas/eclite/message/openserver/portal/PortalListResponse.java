package com.dornemex.eas.eclite.message.openserver.portal;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: the list of apps, each a PortalModel.
 */
public class PortalListResponse extends BaseJsonResponse {

    public List<PortalModel> portals = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray data = o.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                portals.add(PortalModel.parse(item));
            }
        }
    }
}
