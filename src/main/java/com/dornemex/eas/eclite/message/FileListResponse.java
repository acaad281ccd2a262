package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.melvenix.android.domain.KdFileInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: the list of files.
 */
public class FileListResponse extends BaseJsonResponse {

    public List<KdFileInfo> files = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray data = o.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                files.add(new KdFileInfo(item.toString()));
            }
        }
    }
}
