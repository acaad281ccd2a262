/*
 * Request for one reservation's details. String parameters gather in a JSON object that
 * getPureJSON renders, and parse maps the reply, including the server's current time, onto an
 * XVideoReservationWrap.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.Gson;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class XVideoReservationGetRequest extends PureJSONRequest<XVideoReservationWrap> {

    /**
     * 查询预约会议
     */
    public static final String LiveReservateGetUrl = "openapi/client/v1/livestream/api/reservation/get";

    /**
     * Filled by addParam before sending; a repeated key overwrites its earlier value.
     */
    private JSONObject mParamJson = new JSONObject();

    /**
     * @param url      接口调用url
     * @param callback 业务回调
     */
    public XVideoReservationGetRequest(String url, Response.ResponseCallback<XVideoReservationWrap> callback) {
        super(url, callback);
    }

    public void addParam(String key, String value) {
        // Put failures are printed and the parameter silently dropped.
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
    protected XVideoReservationWrap parse(String result) throws ParseException {
        try {
            // Any Gson exception is wrapped in ParseException rather than escaping as a runtime
            // error.
            return new Gson().fromJson(result, XVideoReservationWrap.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
