/*
 * Search query holding a keyword, paging values and a params JSON object that is created lazily.
 */
package com.galvonex.search.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest {
    public String keyword;
    public JSONObject params;
    public int page;
    public int pageSize;
    /**
     * Creates params on first use. putOpt skips the entry when value is null, and a JSONException
     * is only printed. The same params object is returned.
     */
    public JSONObject addParam(@NonNull String key, @Nullable String value) {
        if (params == null) {
            params = new JSONObject();
        }

        try {
            params.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
