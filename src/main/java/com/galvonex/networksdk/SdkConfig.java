/*
 * Keeps the network settings in one lazily created instance for the process. The constructor looks
 * up the service registered as "runtime" once. Token, user agent, key, secret and debug flag come
 * from that service, except that non-empty values from setOpenToken and setUserAgent win, and
 * fixed fallbacks apply when the service is absent. init must run before getExternalCacheDir,
 * which reads the stored Context. Server time is kept as an offset from elapsed realtime, so later
 * changes to the device wall clock do not shift it.
 */
package com.galvonex.networksdk;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServiceManager;

import java.io.File;

/**
 * 设置信息配置
 */
public class SdkConfig {

    private IRuntimeService runtimeService;
    private String userAgent;
    private String clientName;
    private Context mContext;
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed object.
     */
    private static volatile SdkConfig instance;
    private String openToken;
    private long serverTimeOffset = 0;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    private SdkConfig() {
        runtimeService = (IRuntimeService) YzjServiceManager.getInstance().getService("runtime");

    }

    public synchronized long getServerTime() {
        if (serverTimeOffset == 0) {
            return System.currentTimeMillis();
        }
        // Example: setServerTime(1000000) when elapsedRealtime is 400 stores 999600, and at
        // elapsed 1400 this returns 1001000. An offset of 0 is read as unset, and the device clock
        // is used instead.
        return serverTimeOffset + SystemClock.elapsedRealtime();
    }

    public String getClientName() {
        return clientName;
    }

    public void setServerTime(long original_time) {
        this.serverTimeOffset = original_time - SystemClock.elapsedRealtime();
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public String consumerKey() {
        if (runtimeService == null) {
            return "";
        }
        return runtimeService.consumerKey();
    }

    public String consumerSecret() {
        if (runtimeService == null) {
            return "";
        }
        return runtimeService.consumerSecret();
    }

    public File getExternalCacheDir() {
        return mContext.getExternalCacheDir();
    }


    public String getOpenToken() {
        if (!TextUtils.isEmpty(openToken)) {
            return openToken;
        }
        if (runtimeService == null) {
            return "";
        }
        return runtimeService.openToken();
    }

    public String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        if (runtimeService == null) {
            // Unlike the other fallbacks, this returns null rather than an empty string.
            return null;
        }
        return runtimeService.userAgent();
    }

    public boolean isDebugAble() {
        if (runtimeService == null) {
            return false;
        }
        return runtimeService.debugAble();
    }


    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
