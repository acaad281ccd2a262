/*
 * Holds the application, key and secret from which the mirror manager builds its SDK session, plus
 * an auth flag.
 */
package com.galvonex.hpplay;

import android.app.Application;

public class LelinkConfig {
    private Application app;
    private String appKey;
    private String appSecret;
    private boolean auth;

    public LelinkConfig(Application app, String appKey, String appSecret) {
        this.app = app;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    Application getApp() {
        return app;
    }

    String getAppKey() {
        return appKey;
    }

    String getAppSecret() {
        return appSecret;
    }

    boolean isAuth() {
        return auth;
    }

    /**
     * Returns this for chaining. When true, setConfig builds the session at once instead of
     * waiting for first use.
     */
    public LelinkConfig setAuth(boolean auth) {
        this.auth = auth;
        return this;
    }
}
