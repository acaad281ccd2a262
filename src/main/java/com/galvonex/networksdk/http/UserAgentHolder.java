/*
 * Keeps one user agent for the process. getUserAgent2 loads it from SdkConfig only while the cache
 * is empty, and refreshUserAgent overwrites it straight from the runtime service, replacing any
 * value set through SdkConfig.setUserAgent.
 */
package com.galvonex.networksdk.http;

import android.text.TextUtils;

import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServiceManager;
import com.galvonex.networksdk.SdkConfig;

public final class UserAgentHolder {
    private static String cachedUserAgent;

    public static String getUserAgent2() {
        //由外部刷新
        if (TextUtils.isEmpty(cachedUserAgent )) {
            cachedUserAgent = SdkConfig.getInstance().getUserAgent();
        }
        return cachedUserAgent;
    }

    public static void refreshUserAgent() {
        IRuntimeService service = (IRuntimeService) YzjServiceManager.getInstance().getService("runtime");
        if (service == null) {
            return;
        }
        // If the service returns null or empty, the next getUserAgent2 reloads the value from
        // SdkConfig.
        cachedUserAgent = service.userAgent();
    }
}
