/*
 * Request for one room's statistics. Parameters, either strings or JSON arrays, collect in one
 * JSON object that getPureJSON renders, and parse maps the reply onto an XVideoStat with Gson.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.Gson;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XVideoStatRequest extends PureJSONRequest<XVideoStat> {

    /**
     * 查询视频群统计信息
     */
    public static final String LivestatUrl = "openapi/client/v1/livestream/api/room/stat";


    /**
     * Shared by both addParam overloads, so a string and an array under the same key overwrite
     * each other.
     */
    private JSONObject mParamJson = new JSONObject();

    /**
     * @param url      接口调用url
     * @param callback 业务回调
     */
    public XVideoStatRequest(String url, Response.ResponseCallback<XVideoStat> callback) {
        super(url, callback);
    }

    public void addParam(String key, String value) {
        // Put failures are printed and the key left out rather than thrown.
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
    protected XVideoStat parse(String result) throws ParseException {
        try {
            // Gson failures surface as ParseException.
            return new Gson().fromJson(result, XVideoStat.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
