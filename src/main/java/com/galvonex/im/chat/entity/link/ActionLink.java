/*
 * Holds one placeholder link read from a JSON object. A null object leaves all four fields null,
 * absent keys become empty strings, and the key goto fills goTo.
 */
package com.galvonex.im.chat.entity.link;

import org.json.JSONObject;

/**
 * 含有占位符的链接
 * "{name:审批老爷,uri:*,action:link[third],goto:self}"
 */

public class ActionLink {
    public String name;
    public String uri;
    public String action;
    public String goTo;

    public ActionLink(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("name");
        uri = json.optString("uri");
        action = json.optString("action");
        goTo = json.optString("goto");
    }
}
