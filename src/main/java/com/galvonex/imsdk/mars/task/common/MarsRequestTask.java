package com.galvonex.imsdk.mars.task.common;

import com.galvonex.imsdk.mars.task.base.MarsTask;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Mars task that carries one of the SDK's HTTP requests over the short link: the request's path
 * on the server, and its JSON body (or its form parameters as JSON). The answer is the server's
 * envelope {"success", "errorCode", "error", "data"}: the data text goes to onSuccess, a failure
 * (or an unreadable answer) and a transport error to onError.
 */
public abstract class MarsRequestTask extends MarsTask {

    protected Request request;

    public MarsRequestTask(Request request) {
        this.request = request;
    }

    /** The request URL's path without the leading slash. */
    @Override
    public String getPath() {
        if (request == null || request.getUrl() == null) return super.getPath();
        try {
            String path = new URI(request.getUrl()).getRawPath();
            if (path == null) return request.getUrl();
            return path.startsWith("/") ? path.substring(1) : path;
        } catch (Exception e) {
            return request.getUrl();
        }
    }

    @Override
    public byte[] toRequestBytes() {
        String body = "{}";
        try {
            if (request instanceof PureJSONRequest) {
                body = ((PureJSONRequest) request).getPureJSON();
            } else if (request != null) {
                Map<String, String> params = request.getParams();
                body = params != null ? new JSONObject(params).toString() : "{}";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.getBytes(StandardCharsets.UTF_8);
    }

    /** The error code of an answer that is not an envelope. */
    public static final int ERROR_UNREADABLE = 233;

    @Override
    public void onResponse(byte[] body) {
        JSONObject envelope;
        try {
            envelope = new JSONObject(new String(body != null ? body : new byte[0], StandardCharsets.UTF_8));
        } catch (JSONException e) {
            onError(ERROR_UNREADABLE, e.getMessage());
            return;
        }
        if (envelope.optBoolean("success")) {
            onSuccess(envelope.isNull("data") ? "" : envelope.optString("data"));
        } else {
            String error = envelope.has("error") ? envelope.optString("error") : envelope.optString("errorMessage", null);
            onError(envelope.optInt("errorCode"), error);
        }
    }

    @Override
    public void onTaskError(int errType, int errCode) {
        onError(errCode, "mars error " + errType + "/" + errCode);
    }

    public abstract void onSuccess(String json);

    public abstract void onError(int errorCode, String msg);
}
