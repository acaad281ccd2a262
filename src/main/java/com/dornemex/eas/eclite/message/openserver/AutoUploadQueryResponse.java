package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {uploadState, uploadOnWifi} as "1"/"0"; getPaths tells whether uploading is on, getStates
 * whether it waits for Wi-Fi.
 */
public class AutoUploadQueryResponse extends BaseJsonResponse {

    private boolean uploadState;
    private boolean uploadOnWifi;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        uploadState = "1".equals(data.optString("uploadState"));
        uploadOnWifi = "1".equals(data.optString("uploadOnWifi"));
    }

    public boolean getPaths() {
        return uploadState;
    }

    public boolean getStates() {
        return uploadOnWifi;
    }
}
