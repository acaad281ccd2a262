package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One light app that has sent messages to a group's message assistant (listAppType.json): the
 * app's id, which the message list is filtered by, and its name.
 */
public class AppType implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appid;
    public String appName;

    public AppType(JSONObject json) {
        appid = json.optString("appid");
        appName = json.optString("appName");
    }
}
