/*
 * Asks the attendance-set-info endpoint whether a sign-in exists at the current place, sending
 * latitude, longitude and a Wi-Fi BSSID. The coordinates come from setParams and the BSSID from
 * the two-argument constructor. Unlike the other JSONObject requests, it keeps the base class's
 * default raw-result handling.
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
 * 在当前位置是否有签到
 *
 * @deprecated
 */
@Deprecated
public class CheckinTypeRequest extends Request<JSONObject> {
    private double latitude;
    private double longitude;
    /**
     * Defaults to an empty string, so the one-argument constructor still sends a bssid key; a null
     * passed to the other constructor goes into the map as null.
     */
    private String bssid = "";

    public CheckinTypeRequest(Response.ResponseCallback<JSONObject> callback) {
        super(0, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/attendance-set-info.json"), callback);
    }

    public CheckinTypeRequest(String bssid, Response.ResponseCallback<JSONObject> callback) {
        // Chains to the one-argument constructor so the URL is built the same way before the BSSID
        // is stored.
        this(callback);
        this.bssid = bssid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // Coordinates go out as Java's double text, so 31.2 becomes "31.2" and unset values are
        // sent as "0.0".
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("bssid", bssid);
        return map;
    }

    @Override
    protected JSONObject parse(String json) throws ParseException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public void setParams(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
