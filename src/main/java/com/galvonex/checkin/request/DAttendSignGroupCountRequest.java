/*
 * Requests the sign group count for the current network from the inner config endpoint, posting
 * the network id with method code 1, and returns the raw reply as a JSONObject. Unlike the other
 * requests with parameters it has no setParams, because getParams reads the id from UserSettings.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分组数量
 */
public class DAttendSignGroupCountRequest extends Request<JSONObject> {
    public DAttendSignGroupCountRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("/attendance-signapi/config/inner/config/network"),
                callback
        );
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The id is read when getParams is called, not at construction, so a network change before
        // sending uses the new id.
        map.put("networkId", UserSettings.getNetworkId());
        return map;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String json) throws ParseException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
