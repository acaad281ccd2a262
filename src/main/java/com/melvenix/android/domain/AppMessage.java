package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One light-app message in a group's message assistant (listAppMsg.json); its messageId pages the
 * list.
 */
public class AppMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String messageId;
    public String appid;
    public String appName;
    public String content;
    public String sendTime;

    public AppMessage(JSONObject json) {
        messageId = json.optString("messageId");
        appid = json.optString("appid");
        appName = json.optString("appName");
        content = json.optString("content");
        sendTime = json.optString("sendTime");
    }
}
