/*
 * Reads the current user's do-not-disturb time slot. It posts an empty JSON object and maps the
 * reply's enable, from, to and timezone fields into a TimeSlotInfo.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.domain.TimeSlotInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoNotDisturbRequest extends PureJSONRequest<TimeSlotInfo> {

    public GetDoNotDisturbRequest(Response.ResponseCallback<TimeSlotInfo> callback) {
        super(UrlUtils.buildUrl("/xuntong/ecLite/convers/v2/getDoNotDisturb"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // No parameters are needed, so the body is always "{}".
        return json.toString();
    }

    @Override
    protected TimeSlotInfo parse(String json) throws
            ParseException {
        try {
            TimeSlotInfo info = null;
            // An empty reply delivers null instead of a TimeSlotInfo.
            if (!StringUtils2.isEmpty(json)) {
                JSONObject dataObj = new JSONObject(json);
                if (dataObj != null) {
                    info = new TimeSlotInfo();
                    // Absent keys fall back to defaults: enable 0, from and to "", and timezone
                    // "GMT+08:00".
                    info.setEnable(dataObj.optInt("enable", 0));
                    info.setFrom(dataObj.optString("from"));
                    info.setTo(dataObj.optString("to"));
                    info.setTimezone(dataObj.optString("timezone", "GMT+08:00"));
                }
            }
            return info;
        } catch (Exception e) {
            // Malformed JSON is wrapped into ParseException.
            throw new ParseException(e);
        }
    }
}
