/*
 * Base for requests whose body is one JSON string built by the subclass in getPureJSON and sent as
 * application/json; the constructor fixes the method code to 1 and takes only the URL and
 * callback.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 传递纯JSON数据的Request
 */
public abstract class PureJSONRequest<T> extends Request<T> implements Serializable {
    private static final String APPLICATION_JSON = "application/json";

    public PureJSONRequest(String url, Response.ResponseCallback<T> responseCallback) {
        super(1, url, responseCallback);
    }

    public String getMediaType() {
        return APPLICATION_JSON;
    }

    /**
     * 纯JSON字符串
     *
     * @return JSON字符串
     * @throws JSONException JSONException
     */
    public abstract String getPureJSON() throws JSONException;
}
