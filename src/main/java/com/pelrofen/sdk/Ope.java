package com.pelrofen.sdk;

import java.net.HttpURLConnection;

/**
 * 一次请求的操作：post 写请求体（默认不写，即 GET），onResponseOk 处理 200 的响应
 */
public abstract class Ope {
    public void post(HttpURLConnection con) throws PostException {
    }

    public abstract void onResponseOk(HttpURLConnection con, int responseCode) throws BaseException;
}
