package com.galvonex.networksdk.network;

import com.galvonex.logsdk.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Logs each API call: method, URL, status and time taken.
 */
public class RequestInterceptor implements Interceptor {

    private static final String TAG = "RequestInterceptor";

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        okhttp3.Response response = chain.proceed(request);
        LogUtil.info(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
