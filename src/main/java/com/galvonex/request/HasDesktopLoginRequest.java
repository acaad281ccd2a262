/*
 * Asks the server whether a desktop login exists for the current account and returns the reported
 * devices. It posts an empty JSON object with the fixed appkey and a signature header. Gson then
 * maps a body shaped like {"devices":[...]} onto Foo and hands back its devices list. The result
 * is null when the body is empty, unparseable or lacks that field.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否有桌面端登录
 */

public class HasDesktopLoginRequest extends PureJSONRequest<List<HasDesktopLoginRequest.ResultModel>> {

    public HasDesktopLoginRequest(Response.ResponseCallback<List<ResultModel>> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/hasDesktopLogin"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The appkey is a fixed literal. The signature comes from EnvConfig on each call, so every
        // send gets a freshly computed value.
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected List<ResultModel> parse(String rawStr) throws ParseException {
        try {
            Foo foo = new Gson().fromJson(rawStr, Foo.class);
            return foo != null ? foo.devices : null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wrapper that matches the top-level reply object; only its devices field is read.
     */
    public static class Foo implements IProguardKeeper {
        public List<ResultModel> devices;
    }

    public static class ResultModel implements IProguardKeeper {
        public String id;
        public String deviceName;
        public String clientName;
    }
}
