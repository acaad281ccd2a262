package com.melvenix.android.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POST on a path of the current network's sns API (see OkHttpNormalGetRequest); the reply
 * is the bare JSON object.
 */
public class OkHttpNormalPostRequest extends Request<JSONObject> {

    private Map<String, String> params = new HashMap<String, String>();

    public OkHttpNormalPostRequest(String path, Response.ResponseCallback<JSONObject> callback) {
        super(1, OkHttpNormalGetRequest.snsUrl(path), callback);
    }

    /** Replaces the form fields; null sends none. */
    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
