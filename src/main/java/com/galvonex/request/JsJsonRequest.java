/*
 * Sends a caller-built JSON body to any URL and returns the reply as a JSONObject or JSONArray.
 * setPureJSON and setHeaders should be called before sending. getHeaders layers the extra headers
 * over the base ones, and an unset body goes out as {}.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.WifiHelper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsJsonRequest extends PureJSONRequest<Object> {
    private String mPureJSON;
    private Map<String, String> mHeaders;

    public JsJsonRequest(String url, Response.ResponseCallback<Object> callback) {
        super(url, callback);
        mHeaders = new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // setHeaders may store null, hence the check. An extra header with the same name as a base
        // header replaces it.
        if (mHeaders != null) headers.putAll(mHeaders);
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return mPureJSON == null ? "{}" : mPureJSON;
    }

    @Override
    protected boolean needOpenTokenInHeader() {
        // The open token is left out only when the server type is 0 and the URL is not on the
        // WifiHelper whitelist; in every other case it is sent.
        if (AppPrefs.getServerType() == 0 && !WifiHelper.isWhiteListUrl(getUrl())) {
            return false;
        }
        return true;
    }

    @Override
    protected Object parse(String s) throws ParseException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Object result = null;
        try {
            JSONTokener jsonTokener = new JSONTokener(s);
            // nextValue only reads the first value to choose the type, and then the full string is
            // parsed. A bare string or a number such as 42 matches neither branch and yields null.
            Object nextValue = jsonTokener.nextValue();
            if (nextValue instanceof JSONArray) {
                result = new JSONArray(s);
            } else if (nextValue instanceof JSONObject) {
                result = new JSONObject(s);
            }
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return result;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public void setPureJSON(String pureJSON) {
        this.mPureJSON = pureJSON;
    }
}
