package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * data: the list of files with their links, handed on to the web page as is.
 */
public class FileLinkResponse extends BaseJsonResponse {

    private JSONArray files = new JSONArray();

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray data = o.optJSONArray("data");
        if (data != null) {
            files = data;
        }
    }

    public JSONArray getFiles() {
        return files;
    }
}
