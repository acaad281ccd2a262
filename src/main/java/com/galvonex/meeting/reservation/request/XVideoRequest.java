/*
 * Request that starts a reserved meeting. Callers collect string or array parameters into one JSON
 * object, getPureJSON renders it as text, and parse turns the response into an XVideoGroup with
 * Gson.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.Gson;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XVideoRequest extends PureJSONRequest<XVideoGroup> {
    /**
     * 发起预约会议
     */
    public static final String LiveStartReservation = "openapi/client/v1/livestream/api/reservation/startLive";

    /**
     * Accumulates parameters across addParam calls; a repeated key replaces the earlier value.
     */
    private JSONObject mParamJson = new JSONObject();

    /**
     * @param url      接口调用url
     * @param callback 业务回调
     */
    public XVideoRequest(String url, Response.ResponseCallback<XVideoGroup> callback) {
        super(url, callback);
    }

    public void addParam(String key, String value) {
        // A failing put is only printed, so the parameter is silently left out instead of aborting
        // the request.
        try {
            mParamJson.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addParam(String key, JSONArray jsonArray) {
        try {
            mParamJson.put(key, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        return mParamJson.toString();
    }

    @Override
    protected XVideoGroup parse(String result) throws ParseException {
        // Any Gson failure, such as malformed JSON, is rethrown as the network library's
        // ParseException.
        try {
            return new Gson().fromJson(result, XVideoGroup.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
