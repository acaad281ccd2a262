/*
 * Requests the current sign list from the attendance clock-detail service and returns the reply as
 * a JSONObject. It does not override getParams, so only its URL and callback set it apart.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 获取当前签到列表信息
 */

public class DAttendSignListRequest extends Request<JSONObject> {

    public DAttendSignListRequest(Response.ResponseCallback<JSONObject> mCallback) {
        super(1, UrlUtils.buildUrl("/attendance-signapi/clockdetail/sign/currentlist"), mCallback);
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String rawResult) throws ParseException {
        try {
            // A reply that is not a single JSON object, such as a bare array, raises
            // JSONException, which is rethrown as ParseException.
            return new JSONObject(rawResult);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
