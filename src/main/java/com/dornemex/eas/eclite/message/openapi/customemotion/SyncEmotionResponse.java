/*
 * Decodes an emoji sync reply by passing the "data" member's text to Gson. The result is exposed
 * through getData and holds a lastModifiedTime plus lists of added and removed EmotionDetail
 * entries.
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.util.List;

import org.json.JSONObject;

public class SyncEmotionResponse extends BaseJsonResponse {
    private SyncEmotionData data;

    public SyncEmotionData getData() {
        return data;
    }

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        data = new Gson().fromJson(json.optString("data"), SyncEmotionData.class);
    }

    /**
     * Fields are filled by matching the JSON keys lastModifiedTime, add and remove; a key missing
     * from the reply leaves its field null.
     */
    public class SyncEmotionData {
        private String lastModifiedTime;
        private List<EmotionDetail> add;
        private List<EmotionDetail> remove;

        public List<EmotionDetail> getAdd() {
            return add;
        }

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }

        public List<EmotionDetail> getRemove() {
            return remove;
        }
    }
}
