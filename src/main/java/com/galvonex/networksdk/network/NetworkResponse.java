package com.galvonex.networksdk.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The raw HTTP answer handed to Request.parseNetworkResponse: status, headers and the body, read
 * either whole (getData) or as a stream (getInputStream, for downloads).
 */
public class NetworkResponse {

    private final int statusCode;
    private final Map<String, String> headers;
    private final ResponseBody body;
    private byte[] data;

    public NetworkResponse(int statusCode, Map<String, String> headers, ResponseBody body) {
        this.statusCode = statusCode;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.body = body;
    }

    public NetworkResponse(int statusCode, Map<String, String> headers, byte[] data) {
        this(statusCode, headers, (ResponseBody) null);
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public synchronized byte[] getData() throws IOException {
        if (data == null) {
            data = body == null ? new byte[0] : body.bytes();
        }
        return data;
    }

    public synchronized InputStream getInputStream() {
        if (data != null || body == null) {
            return new ByteArrayInputStream(data == null ? new byte[0] : data);
        }
        return body.byteStream();
    }
}
