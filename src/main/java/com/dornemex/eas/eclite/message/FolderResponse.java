package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * The reply to creating the folder name; only the success/error envelope counts.
 */
public class FolderResponse extends BaseJsonResponse {

    public final String name;

    public FolderResponse(String name) {
        this.name = name;
    }

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
    }
}
