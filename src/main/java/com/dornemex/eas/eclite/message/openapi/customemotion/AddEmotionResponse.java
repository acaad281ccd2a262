/*
 * Decodes an add-emoji reply by handing the "data" member's text to Gson, which fills
 * AddEmotionData by field name.
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class AddEmotionResponse extends BaseJsonResponse {
    private AddEmotionData data;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        // optString gives the text of "data", which Gson then parses.
        data = new Gson().fromJson(json.optString("data"), AddEmotionData.class);
    }

    /**
     * Gson matches the JSON keys "add" and "lastModifiedTime" to these field names, so renaming a
     * field breaks the mapping.
     */
    public class AddEmotionData {
        private EmotionDetail add;
        private String lastModifiedTime;

        public EmotionDetail getAdd() {
            return add;
        }

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }
    }
}
