package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The extra data the server attaches to a status message, kept as its JSON text.
 */
public class MsgExtra implements Serializable {

    private final String json;

    public MsgExtra(JSONObject json) {
        this.json = json == null ? null : json.toString();
    }

    /** The value of a field of the extra data, or "". */
    public String get(String key) {
        if (json == null) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (org.json.JSONException e) {
            return "";
        }
    }
}
