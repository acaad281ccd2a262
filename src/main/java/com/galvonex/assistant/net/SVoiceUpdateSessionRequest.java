/*
 * Updates the current assistant session with the device's location by posting it to the v2
 * updateSession endpoint, and parses the reply into an SRobotUserModel. The flow matches the
 * new-session request. setLocation fills eight string fields, getPureJSON writes them as one flat
 * JSON object, and parse returns null for an empty reply and wraps parse errors.
 */
package com.galvonex.assistant.net;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.assistant.net.model.SRobotUserModel;
import com.galvonex.location.LocationInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SVoiceUpdateSessionRequest extends PureJSONRequest<SRobotUserModel> {

    private static final String UPDATE_SESSION_V3 = "gateway/robot-assistant/v3/updateSession";
    private static final String UPDATE_SESSION_V2 = "gateway/robot-assistant/v2/updateSession";

    private String latitude;
    private String longitude;
    private String address;
    private String addressName;
    private String addressDetail;
    private String district;
    private String city;
    private String province;

    public SVoiceUpdateSessionRequest(Response.ResponseCallback<SRobotUserModel> responseCallback) {
        super(UrlUtils.buildUrl(UPDATE_SESSION_V2), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // All eight keys are always added, including ones whose value is still null, so the set of
        // keys sent stays fixed.
        Map<String, String> param = new HashMap<>();
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        param.put("address", address);
        param.put("addressName", addressName);
        param.put("addressDetail", addressDetail);
        param.put("district", district);
        param.put("city", city);
        param.put("province", province);
        return new JSONObject(param).toString();
    }

    @Override
    protected SRobotUserModel parse(String s) throws ParseException {
        try {
            // An empty reply short-circuits to null without calling Gson; any other text is
            // parsed, and exceptions become ParseException.
            return !StringUtils2.isEmpty(s) ? JsonHelper.getDefaultGson().fromJson(s, SRobotUserModel.class) : null;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setLocation(LocationInfo locationInfo) {
        // Ignoring a null location leaves earlier values in place, so a failed location lookup
        // does not wipe a previously set position.
        if (locationInfo != null) {
            // String.valueOf turns the numeric coordinates into text, for example a longitude of
            // 121.47 becomes "121.47".
            this.latitude = String.valueOf(locationInfo.getLatitude());
            this.longitude = String.valueOf(locationInfo.getLongitude());
            // The feature name fills both address and addressName, while getAddress supplies
            // addressDetail.
            this.address = locationInfo.getFeatureName();
            this.addressName = locationInfo.getFeatureName();
            this.addressDetail = locationInfo.getAddress();
            this.district = locationInfo.getDistrict();
            this.city = locationInfo.getCity();
            this.province = locationInfo.getProvince();
        }
    }
}
