package com.galvonex.imsdk.mars.task.command;

import com.galvonex.imsdk.mars.annotation.TaskProperty;
import com.galvonex.imsdk.mars.task.base.MarsJsonTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One upstream command on the long link: {"cmd": cmd, "value": value}. Its answer is not used.
 */
@TaskProperty(needLoginCheck = false, encrypted = false, retryCount = 1)
public class MarsCommandRequest extends MarsJsonTask {

    public MarsCommandRequest(String cmd, String value) {
        super(build(cmd, value), new JSONObject());
    }

    private static JSONObject build(String cmd, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onSuccess(JSONObject data) {
    }

    @Override
    public void onFailure(JSONObject data) {
    }
}
