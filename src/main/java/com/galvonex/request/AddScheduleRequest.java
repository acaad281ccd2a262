package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a schedule entry made from a chat message; the body is the caller's JSON.
 */
public class AddScheduleRequest extends PureJSONRequest<AddScheduleRequest.Result> {
    private final String json;

    public AddScheduleRequest(String json, Response.ResponseCallback<AddScheduleRequest.Result> callback) {
        super(UrlUtils.buildUrl("openaccess/schedule/add"), callback);
        this.json = json;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return json;
    }

    @Override
    protected AddScheduleRequest.Result parse(String data) throws ParseException {
        try {
            JSONObject object = new JSONObject(data);
            Result result = new Result();
            result.scheduleId = object.optString("id", null);
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class Result {
        public String scheduleId;
    }
}
