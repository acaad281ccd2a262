/*
 * Answers only the app-center URL and opens it through LightAppLauncher with a fixed id string.
 * The url, flags, bundle and callbackId passed to execRoute are not used.
 */
package com.galvonex.router.handler2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;
import com.galvonex.framework.router.RouteProcessor;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * 应用中心入口路由
 *
 */

public class AppCenterRouteHandler implements RouteProcessor {

    private Set<String> hosts = new HashSet<>();

    public AppCenterRouteHandler() {
        hosts.add("cloudhub://lightApp/appCenter");
    }

    @Override
    public void execRoute(Context currentActivity, String url, int flags, Bundle bundle, String callbackId) {
        // 仅在Activity上下文中打开应用中心
        if (currentActivity instanceof Activity) {
            // From a non-Activity context nothing is started.
            LightAppLauncher.launchApp((Activity) currentActivity, "10713", null, null, null);
        }
    }

    @Override
    public boolean supportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int point = url.indexOf("?");
        String urlWithoutQuery = url;
        if (point != -1) {
            urlWithoutQuery = url.substring(0, point);
        }
        return hosts.contains(urlWithoutQuery);
    }
}
