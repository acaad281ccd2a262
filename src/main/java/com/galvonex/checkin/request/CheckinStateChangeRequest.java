/*
 * Changes the sign-in feedback switch by sending whatever key-value pairs the caller has added
 * through setParams to the attendance-feedback-setting endpoint with method code 1. The pairs live
 * in one map created in the constructor, and getParams returns that same map rather than a new
 * one. CheckinStateRequest reads the same path with method code 0.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置是否开启签到反馈开关
 */
public class CheckinStateChangeRequest extends Request<JSONObject> {
    private Map<String, String> params;

    public CheckinStateChangeRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork()
                        + "/attendance/attendance-feedback-setting.json"),
                callback
        );
        params = new HashMap<>();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Adding the same key twice keeps only the later value, because HashMap.put replaces it.
     */
    public void setParams(String key, String value) {
        params.put(key, value);
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String json) throws ParseException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
