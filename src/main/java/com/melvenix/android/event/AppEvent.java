/*
 * Event carrying an app id, held privately with no getter.
 */
package com.melvenix.android.event;

public class AppEvent {
    private String mAppId;

    public AppEvent(String appId) {
        mAppId = appId;
    }
}
