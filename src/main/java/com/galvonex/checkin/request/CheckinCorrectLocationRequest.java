/*
 * Sends two location readings and a bssid to the correctPosition endpoint with method code 1, and
 * returns the reply as a JSONObject. Each reading is packed into a single "lng|lat|address" string
 * under the key "bd" or "gd".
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

@Deprecated
public class CheckinCorrectLocationRequest extends Request<JSONObject> {
    private double bdLng;
    private double bdLat;
    private String bdAddress;
    private double gdLng;
    private double gdLat;
    private String gdAddress;
    private String bssid;

    public CheckinCorrectLocationRequest(Response.ResponseCallback<JSONObject> callback) {
        super(1, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/correctPosition.json"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // For example, longitude 120.1, latitude 30.2 and address "A" give "120.1|30.2|A"; a null
        // address becomes the text "null".
        params.put("bd", String.valueOf(bdLng) + "|" + String.valueOf(bdLat) + "|" + bdAddress);
        params.put("gd", String.valueOf(gdLng) + "|" + String.valueOf(gdLat) + "|" + gdAddress);
        params.put("bssid", bssid);

        return params;
    }

    @Override
    protected JSONObject parse(String rawData) throws ParseException {
        try {
            return new JSONObject(rawData);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    /**
     * This must be called before getParams. Otherwise the coordinates are sent as 0.0 and the
     * addresses and bssid as null.
     */
    public void setParams(double bdLng,
                          double bdLat,
                          String bdAddress,
                          double gdLng,
                          double gdLat,
                          String gdAddress,
                          String bssid) {
        this.bdLng = bdLng;
        this.bdLat = bdLat;
        this.bdAddress = bdAddress;
        this.gdLng = gdLng;
        this.gdLat = gdLat;
        this.gdAddress = gdAddress;
        this.bssid = bssid;

    }
}
