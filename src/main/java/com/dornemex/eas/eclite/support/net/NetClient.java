package com.dornemex.eas.eclite.support.net;

import android.text.TextUtils;

import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.http.OkHttpUtil;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Runs legacy requests on the caller's thread and fills the given reply. Nothing is thrown: a
 * failed call leaves the reply flagged through raiseException, so isOk() is false.
 */
public final class NetClient {

    private static final String TAG = "NetClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static volatile String endpoint;

    private NetClient() {
    }

    /**
     * The open endpoint that host type 3 uses.
     */
    public static void setEndpoint(String openEndpoint) {
        endpoint = openEndpoint;
    }

    /**
     * The base URL of a host type, without a trailing slash: 0 and 1 are the xuntong service of the
     * app's server, 3 the open endpoint (the server when none is set), others the server itself.
     */
    public static String getServerUrl(int hostType) {
        String base = ConfigHelper.host;
        if (hostType == 3 && !TextUtils.isEmpty(endpoint)) {
            base = endpoint;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (hostType == 0 || hostType == 1) {
            base = base + "/xuntong";
        }
        return base;
    }

    public static OkHttpClient getOkHttpClient() {
        return OkHttpUtil.getClient();
    }

    /**
     * The full URL of a request: base of its host type, one slash, its path, then its URL params
     * (and, for a JSON request, its params).
     */
    public static HttpUrl buildUrl(NetRequest req) throws MessageException {
        String path = req.getPath() == null ? "" : req.getPath();
        String url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else {
            url = getServerUrl(req.getHostType()) + (path.startsWith("/") ? path : "/" + path);
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new MessageException(url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        addQuery(builder, req.getUrlParams());
        if (isJson(req)) {
            addQuery(builder, req.getParams());
        }
        return builder.build();
    }

    private static void addQuery(HttpUrl.Builder builder, Param[] params) {
        if (params == null) {
            return;
        }
        for (Param p : params) {
            builder.addQueryParameter(p.getName(), value(p));
        }
    }

    private static boolean isJson(NetRequest req) {
        return req.getMode() == NetRequest.MODE_JSON || req.isJsonBody() || req.isJsonRequest();
    }

    private static String value(Param p) {
        return p.getValue() == null ? "" : p.getValue();
    }

    public static okhttp3.Request buildHttpRequest(NetRequest req) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(buildUrl(req));
        RequestBody body;
        if (isJson(req)) {
            JSONObject json = req.toJson();
            body = RequestBody.create(JSON, json == null ? "{}" : json.toString());
        } else if (req.getMode() == NetRequest.MODE_UPLOAD) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            Param[] params = req.getParams();
            if (params != null) {
                for (Param p : params) {
                    multipart.addFormDataPart(p.getName(), value(p));
                }
            }
            Map<String, String> files = req.getUploadFiles();
            if (files != null) {
                for (Map.Entry<String, String> e : files.entrySet()) {
                    File file = new File(e.getValue());
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(STREAM, file));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            Param[] params = req.getParams();
            if (params != null) {
                for (Param p : params) {
                    form.add(p.getName(), value(p));
                }
            }
            body = form.build();
        }
        builder.post(body);
        String userAgent = SdkConfig.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        // the session goes with every call (the server answers a call without it as a session that timed out)
        if (req.isOpenApi() || !TextUtils.isEmpty(SdkConfig.getInstance().getOpenToken())) {
            builder.header("openToken", SdkConfig.getInstance().getOpenToken());
        }
        KeyValue[] headers = req.getHeaders();
        if (headers != null) {
            for (KeyValue h : headers) {
                builder.header(h.getName(), value(h));
            }
        }
        return builder.build();
    }

    /**
     * Sends the request and decodes the reply into resp (envelope success/error/errorCode, then
     * "data"). An HTTP error keeps its status code in exceptionStatusCode.
     */
    public static void execute(NetRequest req, BaseJsonResponse resp) {
        try {
            okhttp3.Request httpRequest = buildHttpRequest(req);
            LogUtil.info(TAG, "request " + httpRequest.url());
            okhttp3.Response httpResponse = getOkHttpClient().newCall(httpRequest).execute();
            try {
                resp.setHeaders(httpResponse.headers());
                if (!httpResponse.isSuccessful()) {
                    resp.setExceptionStatusCode(httpResponse.code());
                    resp.raiseException(ContextUtils.getString2(R.string.search_response_error) + httpResponse.code());
                    return;
                }
                resp.decode(httpResponse.body().bytes());
            } finally {
                httpResponse.close();
            }
        } catch (Exception e) {
            LogUtil.info(TAG, req + ": " + e);
            resp.raiseException(e.getMessage() != null ? e.getMessage()
                    : ContextUtils.getString2(R.string.search_response_error));
        }
    }

    public static void send(NetRequest req, BaseJsonResponse resp) {
        execute(req, resp);
    }

    public static void sendSync(NetRequest req, BaseJsonResponse resp) {
        execute(req, resp);
    }

    public static void request(NetRequest req, BaseJsonResponse resp) {
        execute(req, resp);
    }

    public static void executeSync(NetRequest req, BaseJsonResponse resp) {
        execute(req, resp);
    }
}
