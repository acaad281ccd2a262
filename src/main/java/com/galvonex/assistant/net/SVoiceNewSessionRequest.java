/*
 * Opens an assistant session by posting the device's location to the v2 newSession endpoint, and
 * parses the reply into an SRobotUserModel. setLocation copies a LocationInfo into eight string
 * fields. getPureJSON sends those fields as a flat JSON object under fixed keys. parse returns
 * null for an empty reply and wraps Gson failures.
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

public class SVoiceNewSessionRequest extends PureJSONRequest<SRobotUserModel> {

    private static final String NEW_SESSION_V3 = "gateway/robot-assistant/v3/newSession";
    private static final String NEW_SESSION_V2 = "gateway/robot-assistant/v2/newSession";

    private String latitude;
    private String longitude;
    private String address;
    private String addressName;
    private String addressDetail;
    private String district;
    private String city;
    private String province;

    public SVoiceNewSessionRequest(Response.ResponseCallback<SRobotUserModel> responseCallback) {
        super(UrlUtils.buildUrl(NEW_SESSION_V2), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Every key is put into the map even when its field is still null, so the key set never
        // depends on which location fields were known.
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
            // The emptiness check runs before Gson, so an empty body yields null instead of
            // reaching the parser.
            return !StringUtils2.isEmpty(s) ? JsonHelper.getDefaultGson().fromJson(s, SRobotUserModel.class) : null;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setLocation(LocationInfo locationInfo) {
        // A null location changes nothing: fields keep earlier values, or stay null if setLocation
        // was never given one.
        if (locationInfo != null) {
            // Coordinates are turned into text with String.valueOf, so a latitude of 31.23 is sent
            // as "31.23".
            this.latitude = String.valueOf(locationInfo.getLatitude());
            this.longitude = String.valueOf(locationInfo.getLongitude());
            // Both address and addressName get the feature name; the full address goes to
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
