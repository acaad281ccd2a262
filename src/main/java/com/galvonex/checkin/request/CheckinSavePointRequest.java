/*
 * Saves an attendance setup to the saveAttSet endpoint, sending positions, attendance times,
 * source sets and the clock-in section count as form parameters with method code 1. The caller
 * fills all four values with setParams and then sends the request. getParams reads the fields at
 * that moment, and the reply comes back as a raw JSONObject.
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

public class CheckinSavePointRequest extends Request<JSONObject> {
    /**
     * Already-serialized strings passed through unchanged; if setParams is never called they stay
     * null and the map carries null values.
     */
    private String positions;
    private String attendanceTimes;
    private String sourceAttSetsStr;
    private int clockInSectionTimes;

    public CheckinSavePointRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork()
                        + "/attendance/saveAttSet.json"),
                callback
        );
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("positions", positions);
        map.put("attendanceTimes", attendanceTimes);
        map.put("sourceAttSetsStr", sourceAttSetsStr);
        // The count is the only numeric field, so it is turned into text here; without setParams
        // it is sent as "0".
        map.put("clockInSectionTimes", String.valueOf(clockInSectionTimes));
        return map;
    }

    /**
     * Overwrites all four values in one call; there is no way to set one of them alone.
     */
    public void setParams(String positions, String attendanceTimes,
                          String sourceAttSetsStr, int clockInSectionTimes) {
        this.positions = positions;
        this.attendanceTimes = attendanceTimes;
        this.sourceAttSetsStr = sourceAttSetsStr;
        this.clockInSectionTimes = clockInSectionTimes;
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
