package com.galvonex.imsdk.mars.task.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A Mars task that sends a JSON object {"data": data, "extend": extend} and reads a JSON answer:
 * "success" false (or unreadable) goes to onFailure, anything else to onSuccess with the answer's
 * "data" (or the whole answer when it has none). Transport errors go to onError.
 */
public abstract class MarsJsonTask extends MarsTask {

    protected final JSONObject data;
    protected final JSONObject extend;

    public MarsJsonTask(JSONObject data, JSONObject extend) {
        this.data = data != null ? data : new JSONObject();
        this.extend = extend != null ? extend : new JSONObject();
    }

    @Override
    public byte[] toRequestBytes() {
        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
            body.put("extend", extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onResponse(byte[] body) {
        JSONObject answer;
        try {
            answer = new JSONObject(new String(body != null ? body : new byte[0], StandardCharsets.UTF_8));
        } catch (JSONException e) {
            onFailure(new JSONObject());
            return;
        }
        if (!answer.optBoolean("success", true)) {
            onFailure(answer);
            return;
        }
        JSONObject payload = answer.optJSONObject("data");
        onSuccess(payload != null ? payload : answer);
    }

    @Override
    public void onTaskError(int errType, int errCode) {
        onError(errType, errCode);
    }

    public abstract void onSuccess(JSONObject data);

    public abstract void onFailure(JSONObject data);

    public void onError(int errType, int errCode) {
    }

    public void onProgress(int sent, int total) {
    }
}
