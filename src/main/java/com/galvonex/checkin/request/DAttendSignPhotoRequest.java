/*
 * Builds the photo sign call to the attendance sign service and returns the reply as a JSONObject.
 * It sends no coordinates. Instead it carries a numeric type, a feature string and an optional
 * clock time, all stored by setParams. getParams reads them together with the current userId and
 * networkId from UserSettings.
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
 * Description :拍照签到
 */

public class DAttendSignPhotoRequest extends Request<JSONObject> {

    /**
     * Defaults to 2 and is always sent, so a request built without setParams still reports type 2.
     */
    private int type = 2;
    /**
     * Zero means no clock time was given; any other value is sent as its decimal text, so 42
     * becomes "42".
     */
    private long clockTime = 0l;
    private String token = "";
    private String xToken = "";
    private String feature = "";
    private String photoIds = "";
    private String configId = "";
    private String removeRecordId = "";

    public DAttendSignPhotoRequest(Response.ResponseCallback<JSONObject> mCallback) {
        super(1, UrlUtils.buildUrl("/attendance-signapi/signservice/sign/signPhoto"), mCallback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSettings.getWbUserId());
        params.put("networkId", UserSettings.getNetworkId());

        if (!TextUtils.isEmpty(photoIds)) {
            params.put("photoIds", photoIds);
        }

        if (!TextUtils.isEmpty(xToken)) {
            params.put("xtoken", xToken);
        }

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        params.put("type", String.valueOf(type));

        if (!TextUtils.isEmpty(feature)) {
            params.put("feature", feature);
        }

        if (!TextUtils.isEmpty(configId)) {
            params.put("configId", configId);
        }

        // Only a nonzero clockTime is sent, so an explicit zero can never be transmitted.
        if (clockTime != 0l) {
            params.put("clockTime", String.valueOf(clockTime));
        }

        if (!TextUtils.isEmpty(removeRecordId)) {
            params.put("removeRecordId", removeRecordId);
        }
        return params;
    }

    /**
     * Unlike the other sign setParams methods, this one takes type as an int and clockTime as a
     * long; pass 0 for clockTime to leave it out.
     */
    public void setParams(String removeRecordId, String photoIds,String xToken, String token, int type, String feature, String configId, long clockTime) {
        this.type = type;
        this.feature = feature;
        this.photoIds = photoIds;
        this.token = token;
        this.xToken = xToken;
        this.configId = configId;
        this.clockTime = clockTime;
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
