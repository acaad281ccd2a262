/*
 * Pairs a route URL with the Activity class it opens; both fields are public and mutable.
 */
package com.galvonex.router.activity;

import android.app.Activity;

public class RouteEntry {

    public String url;
    public Class<? extends Activity> activityClass;

    public RouteEntry(String url, Class<? extends Activity> activityClass) {
        this.url = url;
        this.activityClass = activityClass;
    }
}
