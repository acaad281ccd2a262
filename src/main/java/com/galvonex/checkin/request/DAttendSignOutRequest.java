/*
 * Builds the sign-out call to the attendance sign service and returns the reply as a JSONObject.
 * setParams stores the values and getParams reads them later, also pulling userId and networkId
 * from UserSettings when it runs. Unlike the sign-in request, it carries remark, feature and
 * featureDetail. It sends no ssid or bssid, and it leaves configId out when that value is empty.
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
 * Description :签退
 */

public class DAttendSignOutRequest extends Request<JSONObject> {

    private double lat = 0, lng = 0;
    private String token = "";
    private String xToken = "";
    private String remark = "";
    private String photoIds = "";
    private String feature = "";
    private String featureDetail = "";
    private String configId = "";
    private String removeRecordId = "";

    public DAttendSignOutRequest(Response.ResponseCallback<JSONObject> mCallback) {
        super(1, UrlUtils.buildUrl("/attendance-signapi/signservice/sign/signOut"), mCallback);
    }

    @Override
    public Map<String, String> getParams() {
        // Only lat, lng, userId and networkId are sent unconditionally. Each string field is added
        // only when it is neither null nor empty, so a cleared value drops its key instead of
        // sending a blank.
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("userId", UserSettings.getWbUserId());
        params.put("networkId", UserSettings.getNetworkId());

        if (!TextUtils.isEmpty(photoIds)) {
            params.put("photoIds", photoIds);
        }

        if (!TextUtils.isEmpty(feature)) {
            params.put("feature", feature);
        }

        if (!TextUtils.isEmpty(featureDetail)) {
            params.put("featureDetail", featureDetail);
        }

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(xToken)) {
            // Sent under the lowercase key xtoken.
            params.put("xtoken", xToken);
        }

        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        if (!TextUtils.isEmpty(configId)) {
            params.put("configId", configId);
        }

        if (!TextUtils.isEmpty(removeRecordId)) {
            params.put("removeRecordId", removeRecordId);
        }
        return params;
    }

    /**
     * The argument order differs from the field order and from the sign-in setParams:
     * removeRecordId comes first, then the coordinates, then photoIds, feature, featureDetail,
     * remark, xToken, token and configId. Swapping two String arguments still compiles and sends
     * them under the wrong keys.
     */
    public void setParams(String removeRecordId, double lat, double lng, String photoIds, String feature, String featureDetail, String remark, String xToken, String token, String configId) {
        this.lat = lat;
        this.lng = lng;
        this.token = token;
        this.remark = remark;
        this.photoIds = photoIds;
        this.feature = feature;
        this.configId = configId;
        this.featureDetail = featureDetail;
        this.removeRecordId = removeRecordId;
        this.xToken = xToken;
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
