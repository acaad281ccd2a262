/*
 * Fetches future schedule days from the get_future_schedule API and returns the numbers in the
 * reply's scheduleDays array as a list of Long. Like the reminder list request, it overrides
 * getMethod to 0 and builds an empty JSON object body.
 */
package com.galvonex.checkin.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAttendGetSmartScheduleRequest extends PureJSONRequest<List<Long>> {
    public DAttendGetSmartScheduleRequest(Response.ResponseCallback<List<Long>> listener) {
        super(UrlUtils.buildApiUrl("/attendance-signapi/config/remind/get_future_schedule"), listener);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    protected List<Long> parse(String json) throws ParseException {
        try {
            // Three outcomes: null for an empty reply or one without scheduleDays, an empty list
            // when the array is empty, and the values in reply order otherwise.
            List<Long> timeStamps = null;
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("scheduleDays");
                if (jsonArray != null) {
                    timeStamps = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry is cast directly to Long; an entry held as any other type
                            // fails the cast and is reported through ParseException.
                            timeStamps.add((Long) jsonArray.get(i));
                        }
                    }
                }
            }
            return timeStamps;
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }
}
