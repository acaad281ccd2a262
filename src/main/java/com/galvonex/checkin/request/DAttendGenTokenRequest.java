/*
 * Requests a clock-in token from the generateToken API, sending an empty JSON object as the body.
 * It maps the reply's time and token fields into a DAttendClockTokenBean.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DAttendGenTokenRequest extends PureJSONRequest<DAttendClockTokenBean> {
    public DAttendGenTokenRequest(Response.ResponseCallback<DAttendClockTokenBean> listener) {
        super(UrlUtils.buildApiUrl("/attendance-clock/generateToken"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The body is always "{}", so the endpoint gets no input from this class.
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    protected DAttendClockTokenBean parse(String json) throws ParseException {
        try {
            // Stays null for a blank reply, so the callback receives a null bean rather than an
            // error. Through optLong and optString, a missing time becomes 0 and a missing token
            // becomes an empty string.
            DAttendClockTokenBean tokenBean = null;
            if (!StringUtils2.isBlank(json)) {
                JSONObject jsonObject = new JSONObject(json);
                tokenBean = new DAttendClockTokenBean();
                tokenBean.setTime(jsonObject.optLong("time"));
                tokenBean.setToken(jsonObject.optString("token"));
            }
            return tokenBean;
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }
}
