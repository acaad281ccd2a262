package com.melvenix.android.request;

import com.galvonex.networksdk.network.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a task of the text, or, given a task id, changes that task's text; the reply is the task
 * as stored, as /task/show/ID.json answers it.
 */
public class SaveTaskRequest extends OkHttpNormalPostRequest {

    public SaveTaskRequest(String taskId, String content, Response.ResponseCallback<JSONObject> callback) {
        super(taskId == null ? "/task/create.json" : String.format("/task/update/%s.json", taskId), callback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        setParams(params);
    }
}
