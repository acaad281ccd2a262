/*
 * Request shared by the create, cancel and signup reservation endpoints; the URL chosen at
 * construction selects the action. Parameters gather as strings in one JSON object that
 * getPureJSON renders, and parse maps the reply onto an XVideoReservation with Gson.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.Gson;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class XVideoReservateRequest extends PureJSONRequest<XVideoReservation> {

    /**
     * 预约会议创建
     */
    public static final String LiveReservateCreateUrl = "openapi/client/v1/livestream/api/reservation/create";
    /**
     * 预约会议取消
     */
    public static final String LiveReservateCancelUrl = "openapi/client/v1/livestream/api/reservation/cancel";

    /**
     * 预约会议报名
     */
    public static final String LiveReservateSignupUrl = "openapi/client/v1/livestream/api/reservation/signup";

    /**
     * Only string values are accepted here, so numbers such as startTime must be passed already
     * converted to text.
     */
    private JSONObject mParamJson = new JSONObject();

    /**
     * @param url      接口调用url
     * @param callback 业务回调
     */
    public XVideoReservateRequest(String url, Response.ResponseCallback<XVideoReservation> callback) {
        super(url, callback);
    }

    public void addParam(String key, String value) {
        // A failed put is printed and the key dropped rather than thrown.
        try {
            mParamJson.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        return mParamJson.toString();
    }

    @Override
    protected XVideoReservation parse(String result) throws ParseException {
        try {
            // Gson errors are wrapped in ParseException.
            return new Gson().fromJson(result, XVideoReservation.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
