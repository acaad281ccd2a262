package com.galvonex.router.handler;

import android.content.Context;
import android.os.Bundle;

/**
 * Contract for route targets; callbackId is the identifier used to return a result for this route.
 */
public interface RouteHandler {

    /**
     * 处理 Router 跳转的 Handle 请写在这里
     *
     * @param context    上下文
     * @param furl       跳转 Router URL
     * @param callbackId 准备为 result 的标识 ID
     * @param data       携带数据
     */
    public void handle(Context context, String furl, String
            callbackId, Bundle data);
}
