/*
 * Request whose parse step returns the data string untouched, so the caller receives the payload
 * text exactly as the base class extracts it from the success/data envelope.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;

import java.io.Serializable;

/**
 * 用于处理GET请求,该请求只支持GET请求，解析时直接返回请求到的结果
 */
public class GeneralGETRequest extends Request<String> implements Serializable {

    public GeneralGETRequest(String url, Response.ResponseCallback<String> responseCallback) {
        super(0, url, responseCallback);
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
