/*
 * Asks the signConfigForce endpoint to force an attendance group config update for one user in one
 * network, posting networkId and userId with method code 1. The URL is a fixed path not built from
 * RuntimeState, so both ids must come from setParams before sending. The reply is returned as a
 * raw JSONObject.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤组版本不一致强制更新
 */
public class DAttendCfgForceRequest extends Request<JSONObject> {
    private String networkId;
    private String userId;

    public DAttendCfgForceRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("/attendance-signapi/config/inner/set/signConfigForce"),
                callback
        );
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("networkId", networkId);
        map.put("userId", userId);
        return map;
    }

    /**
     * Until this is called both fields are null, and getParams puts null values into the map.
     */
    public void setParams(String networkId, String userId) {
        this.networkId = networkId;
        this.userId = userId;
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
