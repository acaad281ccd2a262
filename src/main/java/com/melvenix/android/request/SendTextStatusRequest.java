package com.melvenix.android.request;

import com.galvonex.networksdk.network.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a text comment on a task's discussion; the reply carries the stored comment under
 * "taskComment".
 */
public class SendTextStatusRequest extends OkHttpNormalPostRequest {

    public String mContent;
    public String mTaskNewId;

    public SendTextStatusRequest(Response.ResponseCallback<JSONObject> callback) {
        super("/taskNew/addtaskcomment.json", callback);
    }

    /** Fields are read when the request is sent, so they may be set after construction. */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskNewId", mTaskNewId == null ? "" : mTaskNewId);
        params.put("content", mContent == null ? "" : mContent);
        return params;
    }
}
