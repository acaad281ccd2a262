/*
 * Submits a photo check-in to the attendance sign.json endpoint and returns the reply as a
 * JSONObject. The URL is built in initUrl from RuntimeState.getNetwork() rather than passed to the
 * constructor. setParams must supply an AmendCheckInParams before getParams runs, because
 * getParams dereferences mParams. addPhotoIds supplies the photo id, and ssid and bssid come from
 * the second constructor or default to empty.
 */
package com.galvonex.checkin.request;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.DeviceInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.utils.DeviceInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoCheckInRequest extends Request<JSONObject> {

    private AmendCheckInRequest.AmendCheckInParams mParams;

    private String mPhotoIDs;
    private String bassid = "";
    private String ssid = "";

    public PhotoCheckInRequest(Response.ResponseCallback<JSONObject> res) {
        super(1, res);
    }

    public PhotoCheckInRequest(String ssid, String bassid,Response.ResponseCallback<JSONObject> res) {
        super(1, res);
        this.bassid = bassid;
        this.ssid = ssid;
    }

    public void addPhotoIds(String photoids) {
        this.mPhotoIDs = photoids;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // If addPhotoIds was never called, the photoId value is null.
        urlParams.put("photoId", mPhotoIDs);
        // Coordinates are fixed: all four are sent as 0 and both feature names as empty strings,
        // whatever the device position.
        urlParams.put("latitude", String.valueOf(0));
        urlParams.put("longitude", String.valueOf(0));
        urlParams.put("org_latitude", String.valueOf(0));
        urlParams.put("org_longitude", String.valueOf(0));
        urlParams.put("featurename", "");
        urlParams.put("featurenamedetail", "");
        urlParams.put("remark", mParams.mRemark);
        urlParams.put("clockInType", mParams.mClockInType);
        urlParams.put("inCompany", String.valueOf(mParams.mIncompany));
        // The field named bassid is sent under the key bssid.
        urlParams.put("bssid", bassid);
        urlParams.put("ssid", ssid);
        // managerOId and clockInTime are added only when StringUtils2 reports them non-empty.
        if (!StringUtils2.isEmpty(mParams.mManagerId)) {
            urlParams.put("managerOId", mParams.mManagerId);
        }
        if (!StringUtils2.isEmpty(mParams.mClockInTime)) {
            urlParams.put("clockInTime", mParams.mClockInTime);
        }
        DeviceInfo deviceInfo = DeviceInfoHelper.getDeviceInfo();
        // deviceInfo is serialised to a JSON string with Gson and included only when
        // DeviceInfoHelper returns one.
        if (deviceInfo != null) {
            urlParams.put("deviceInfo", new Gson().toJson(deviceInfo));
        }
        return urlParams;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected String initUrl() {
        return UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork()
                + "/attendance/sign.json");
    }

    @Override
    protected JSONObject parse(String rawResult) throws ParseException {
        try {
            return new JSONObject(rawResult);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public void setParams(AmendCheckInRequest.AmendCheckInParams params) {
        this.mParams = params;
    }
}
