/*
 * Holds one keyword link read from a JSON object. The key named key fills keyword, a null object
 * leaves all fields null, and absent keys give empty strings.
 */
package com.galvonex.im.chat.entity.link;

import org.json.JSONObject;

/**
 * <a key=*关键字1* color="blue" uri="..." id="1">内容1</a>
 */

public class KeywordLink {
    public String keyword;
    public String color;
    public String uri;
    public String id;

    public KeywordLink(JSONObject json) {
        if (json == null) {
            return;
        }
        keyword = json.optString("key");
        color = json.optString("color");
        uri = json.optString("uri");
        id = json.optString("id");
    }
}
