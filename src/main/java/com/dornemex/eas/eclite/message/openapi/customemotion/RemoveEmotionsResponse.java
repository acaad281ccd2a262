/*
 * Decodes a remove-emoji reply by passing the "data" member's text to Gson, which fills
 * RemoveEmotionsData.
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class RemoveEmotionsResponse extends BaseJsonResponse {
    private RemoveEmotionsData data;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        data = new Gson().fromJson(json.optString("data"), RemoveEmotionsData.class);
    }

    /**
     * Gson fills success and lastModifiedTime by matching field names to JSON keys; success is
     * read as text.
     */
    public class RemoveEmotionsData {
        private String success;
        private String lastModifiedTime;

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }

        public String getSuccess() {
            return success;
        }
    }
}
