package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** The id of the light app a page belongs to. */
public interface AppInfo {
    String getAppId();
}
