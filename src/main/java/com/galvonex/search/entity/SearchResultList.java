/*
 * A page of SearchInfo results with count and hasMore, plus the shared isValueNotNull key test
 * used by the search deserializers. SearchResultDeserializer fills it by parsing each list entry
 * through the Gson context and stamping its own searchType onto every entry.
 */
package com.galvonex.search.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchResultList {

    /**
     * Maps the JSON key "list" for default Gson binding; the custom deserializer reads that key
     * itself.
     */
    @SerializedName(value = "list")
    public List<SearchInfo> infoList = new ArrayList<>();
    /**
     * 判断数据是否加载完毕
     */
    public boolean loaded = false;
    public boolean hasMore;
    public int count;

    /**
     * True only when the key and object are non-null, the object is not JSON null, the key exists
     * and its value is not JSON null. A key holding null therefore counts as absent.
     */
    public static boolean isValueNotNull(JsonObject result, String key) {
        return key != null && result != null && !result.isJsonNull() && result.has(key) && !result.get(key).isJsonNull();
    }

    public static class SearchResultDeserializer implements JsonDeserializer {
        /**
         * Fixed per instance, so each result type needs its own deserializer instance.
         */
        private int searchType;

        public SearchResultDeserializer(int searchType) {
            this.searchType = searchType;
        }

        @Override
        public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return parseResultList(jsonElement, type, jsonDeserializationContext);
        }

        public SearchResultList parseResultList(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            SearchResultList resultList = new SearchResultList();
            // Input that is not an object throws here.
            JsonElement result = jsonElement.getAsJsonObject();
            if (result.isJsonNull())
                return resultList;
            JsonObject value = result.getAsJsonObject();
            if (isValueNotNull(value, "count")) {
                resultList.count = value.get("count").getAsInt();
            }
            if (isValueNotNull(value, "hasMore")) {
                resultList.hasMore = value.get("hasMore").getAsBoolean();
            }
            // infoList is always a fresh list, left empty when the list key is missing or null, so
            // callers never get null.
            resultList.infoList = new ArrayList<>();
            if (isValueNotNull(value, "list") && !value.get("list").isJsonNull()) {
                JsonArray array = value.get("list").getAsJsonArray();
                if (!array.isJsonNull()) {
                    for (int i = 0; i < array.size(); i++) {
                        // Null entries are dropped, and any searchType set during nested parsing
                        // is replaced by this deserializer's.
                        SearchInfo searchInfo = jsonDeserializationContext.deserialize(array.get(i), SearchInfo.class);
                        if (searchInfo != null) {
                            searchInfo.searchType = searchType;
                            resultList.infoList.add(searchInfo);
                        }
                    }
                }
            }
            return resultList;
        }
    }
}
