/*
 * Checks with the cfgVersionValidate endpoint whether the client's attendance group config version
 * still matches, posting networkId, userId and cfgVersion with method code 1. All three values
 * come from setParams. Unlike the snsapi requests, the path is fixed and has no network segment.
 * DAttendCfgForceRequest sends the same id pair to a sibling path.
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
 * 考勤组版本变化验证接口
 */
public class DAttendCfgVersionRequest extends Request<JSONObject> {
    private String networkId;
    private String userId;
    /**
     * The version is kept as text and sent unchanged; the client does not parse or compare it.
     */
    private String cfgVersion;

    public DAttendCfgVersionRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("/attendance-signapi/config/inner/set/cfgVersionValidate"),
                callback
        );
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("networkId", networkId);
        map.put("userId", userId);
        map.put("cfgVersion", cfgVersion);
        return map;
    }

    public void setParams(String networkId, String userId, String cfgVersion) {
        this.networkId = networkId;
        this.userId = userId;
        this.cfgVersion = cfgVersion;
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
