/*
 * Builds the sign-in call to the attendance sign service and turns its reply into a JSONObject. A
 * caller constructs it with a callback and stores the values through setParams. getParams then
 * assembles the form map from those fields, plus the user and network ids read from UserSettings
 * at that moment. Fields start as empty strings and zero coordinates, so a request sent without
 * setParams still carries lat and lng as the text 0.0.
 */
package com.galvonex.checkin.request;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :签到
 */

public class DAttendSignInRequest extends Request<JSONObject> {

    private String configId = "";
    private double lat = 0, lng = 0;
    private String ssid = "", bssid = "", photoIds = "", token = "", removeRecordId = "", xToken = "";

    public DAttendSignInRequest(Response.ResponseCallback<JSONObject> mCallback) {
        super(1, UrlUtils.buildUrl("/attendance-signapi/signservice/sign/signIn"), mCallback);
    }

    @Override
    public Map<String, String> getParams() {
        // The keys lat, lng, userId, networkId, ssid, bssid and configId are always present. The
        // keys photoIds, xtoken, token and removeRecordId appear only when TextUtils.isEmpty is
        // false, meaning the value is neither null nor zero length.
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("userId", UserSettings.getWbUserId());
        params.put("networkId", UserSettings.getNetworkId());
        params.put("ssid", ssid);
        params.put("bssid", bssid);

        if (!TextUtils.isEmpty(photoIds)) {
            params.put("photoIds", photoIds);
        }

        if (!TextUtils.isEmpty(xToken)) {
            // The key is lowercase xtoken even though the field is xToken.
            params.put("xtoken", xToken);
        }

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        params.put("configId", configId);

        if (!TextUtils.isEmpty(removeRecordId)) {
            params.put("removeRecordId", removeRecordId);
        }
        return params;
    }

    /**
     * Arguments are stored exactly as given with no checks, so a null ssid or bssid reaches the
     * map as a null value.
     */
    public void setParams(String removeRecordId, double lat, double lng, String ssid, String bssid, String photoIds, String xToken, String token, String configId) {
        this.lat = lat;
        this.lng = lng;
        this.ssid = ssid;
        this.bssid = bssid;
        this.photoIds = photoIds;
        this.token = token;
        this.xToken = xToken;
        this.configId = configId;
        this.removeRecordId = removeRecordId;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String rawResult) throws ParseException {
        try {
            return new JSONObject(rawResult);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
