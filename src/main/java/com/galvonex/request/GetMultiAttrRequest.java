/*
 * Fetches several user attributes in one call. The constructor keeps the key array, getPureJSON
 * sends it as an attrs array, and parse converts the returned attrs object into a map with Gson.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取多个键值对
 */

public class GetMultiAttrRequest extends PureJSONRequest<Map<String, String>> {

    private String[] keyArray;

    public GetMultiAttrRequest(String[] keyArray, Response.ResponseCallback<Map<String, String>> callback) {
        super(UrlUtils.buildApiUrl("xuntong/ecLite/convers/user/getMultiAttr"), callback);
        this.keyArray = keyArray;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // A null or empty array sends {} with no attrs key.
        if (keyArray != null && keyArray.length > 0) {
            JSONArray keyJsonArr = new JSONArray();
            for (String key : keyArray) {
                keyJsonArr.put(key);
            }
            json.put("attrs", keyJsonArr);
        }
        return json.toString();
    }

    @Override
    protected Map<String, String> parse(String json) throws ParseException {
        try {
            // getJSONObject makes attrs mandatory; without it, the catch below runs.
            JSONObject attrs = new JSONObject(json).getJSONObject("attrs");
            return new Gson().fromJson(attrs.toString(), HashMap.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
