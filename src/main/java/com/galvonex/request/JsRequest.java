package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.WifiHelper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A web page's form request (GET or POST, method 0/1) sent through the JS bridge, to the URL the
 * page gives; the reply is handed back as JSON.
 */
public class JsRequest extends Request<Object> {

    private Map<String, String> mHeaders = new HashMap<>();
    private Map<String, String> mParams = new HashMap<>();

    public JsRequest(int method, String url, Response.ResponseCallback<Object> callback) {
        super(method, url, callback);
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (mHeaders != null) headers.putAll(mHeaders);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams == null ? new HashMap<String, String>() : mParams;
    }

    /**
     * Same rule as the JSON variant: the open token goes only to hosts on the white list in the
     * normal environment.
     */
    @Override
    protected boolean needOpenTokenInHeader() {
        return AppPrefs.getServerType() != 0 || WifiHelper.isWhiteListUrl(getUrl());
    }

    @Override
    protected Object parse(String s) throws ParseException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            Object next = new JSONTokener(s).nextValue();
            if (next instanceof JSONArray) {
                return new JSONArray(s);
            } else if (next instanceof JSONObject) {
                return new JSONObject(s);
            }
            return null;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
