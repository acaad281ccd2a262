/*
 * Reports the device location to the attendance-core report endpoint, posting longitude, latitude,
 * an auto-sign flag and a Wi-Fi BSSID with method code 1. setParams fills all four values before
 * sending, and the raw reply comes back as a JSONObject.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DAttendLocationReportRequest extends Request<JSONObject> {
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Defaults to true, so without setParams the report is flagged as automatic, with coordinates
     * of 0.0 and a null BSSID.
     */
    private boolean isAutoSign = true;
    private String mBssid;

    public DAttendLocationReportRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("/attendance-core/attendance/report"),
                callback
        );
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", String.valueOf(longitude));
        map.put("latitude", String.valueOf(latitude));
        // The flag is sent as the text "true" or "false".
        map.put("isAutoSign", String.valueOf(isAutoSign));
        map.put("bssid", mBssid);
        return map;
    }

    public void setParams(double longitude, double latitude, boolean isAutoSign, String bssid) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.isAutoSign = isAutoSign;
        this.mBssid = bssid;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String json) throws ParseException {
        // Catches any Exception, not just JSONException, so any failure while building the object
        // is reported as ParseException.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
