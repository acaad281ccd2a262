package com.galvonex.router;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.OrientationListener;
import com.galvonex.framework.router.cache.RouteCache;
import com.galvonex.framework.router.cache.RouteCacheManager;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.router.handler2.ActivityRouteHandler;
import com.galvonex.router.handler2.AppCenterRouteHandler;
import com.galvonex.router.handler2.DelegatingRouteHandler;
import com.galvonex.router.handler2.SimpleRouteHandler;

/**
 * Global hook around every route: it persists caches before navigation, logs, frees memory caches
 * afterwards and registers the handlers.
 */
public class RouterListener implements OrientationListener {

    /**
     * 执行 Route 之前
     *
     * @param context    上下文
     * @param furl       跳转 url
     * @param data       携带数据
     * @param cache      如果路由已有缓存，则 cache 不为空
     * @param callbackId 准备为 result 的标识 ID
     */
    @Override
    public boolean beforeRoute(Context context, String furl, Bundle data, RouteCache cache, String callbackId) {
        // The start time is taken before saving so the log reports the save cost alone.
        long st = SystemClock.uptimeMillis();
        if (cache != null) {
            // The cache is saved before the route runs so the target can read it during the route.
            RouteCacheManager.getInstance(context).save(cache);
            LogUtil.i(
                    "RouteCacheManager",
                    String.format("beforeRoute url：%s，缓存数据耗时：%s ms，数据大小 %s kb",
                            furl,
                            SystemClock.uptimeMillis() - st + "",
                            cache.getData().length / 1024 + ""));
        }
        // Returning false appears to let routing carry on normally rather than consuming the
        // route.
        return false;
    }

    /**
     * 日志追踪
     *
     * @param context    上下文
     * @param furl       跳转 url
     * @param data       携带数据
     * @param callbackId 准备为 result 的标识 ID
     */
    @Override
    public boolean logRoute(Context context, String furl, Bundle data, String callbackId) {
        LogUtil.e("GlobalRouteListener",
                String.format("url:%s,data:%s,callbackId:%s",
                        furl, data, callbackId));
        return false;
    }

    /**
     * 执行 Route 之后
     *
     * @param context           上下文
     * @param furl              跳转 url
     * @param data              携带数据
     * @param cache             如果路由已有缓存，则 cache 不为空
     * @param callbackIdResults 准备为 result 的标识 ID
     */
    @Override
    public void afterRoute(Context context, String furl, Bundle data, RouteCache cache, String callbackIdResults) {
        // A cache with an empty key cannot have been stored, so there is nothing to release.
        if (cache != null && !TextUtils.isEmpty(cache.key())) {
            // Only memory caches are freed here; other types outlive the route.
            if (cache.getType() == RouteCache.RouteCacheType.MEMORY) {
                RouteCacheManager.getInstance(context).release(cache);
            }
        }
    }

    @Override
    public void registerRoutes(Context context) {
        // Handlers are registered in a fixed order; if Router tries them in turn, reordering
        // changes which one wins.
        Router.register(new ActivityRouteHandler());
        Router.register(new SimpleRouteHandler());
        Router.register(new AppCenterRouteHandler());
        Router.register(new DelegatingRouteHandler());
    }
}
