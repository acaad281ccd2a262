package com.melvenix.android.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET on a path of the current network's sns API (for example "/task/show/42.json"); the reply
 * is the bare JSON object, without the success/data envelope.
 */
public class OkHttpNormalGetRequest extends Request<JSONObject> {

    public OkHttpNormalGetRequest(String path, Response.ResponseCallback<JSONObject> callback) {
        super(0, snsUrl(path), callback);
    }

    /**
     * A full http(s) URL is kept; a path is put under "snsapi/{network}" of the server host, read
     * when the request is built.
     */
    static String snsUrl(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        String p = path == null ? "" : path;
        return UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + (p.startsWith("/") ? p : "/" + p));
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
