/*
 * Gson deserializers that turn a search hit object into a SearchInfo, and each entry of its
 * messageList into a SearchMsgInfo. Nested group, message and message-list entries are handed to
 * the deserialization context, so the adapters registered on that Gson instance decide their
 * shape. For message types 8 and 15, the sender's PersonDetail is fetched from the presenter held
 * by SearchPresenterHolder, so parsing those messages depends on that presenter. Keys that are
 * absent or JSON null leave fields at their defaults.
 */
package com.galvonex.search.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.entity.SearchResultList;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This implements the raw JsonDeserializer type, so deserialize returns Object; parseSearchInfo
 * gives the typed result.
 */
public class SearchInfoDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseSearchInfo(jsonElement, type, jsonDeserializationContext);
    }

    public SearchInfo parseSearchInfo(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        SearchInfo searchInfo = new SearchInfo();
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (SearchResultList.isValueNotNull(jsonObject, "group")) {
            searchInfo.group = (Group) jsonDeserializationContext.deserialize(jsonObject.get("group"), Group.class);
        }
        if (SearchResultList.isValueNotNull(jsonObject, "message")) {
            searchInfo.message = (RecMessageItem) jsonDeserializationContext.deserialize(jsonObject.get("message"), RecMessageItem.class);
            // The null check covers a context that yields no message. The lookup by fromUserId
            // runs only for types 8 and 15, and a null lookup result leaves person unset.
            if (searchInfo.message != null && (searchInfo.message.msgType == 8 || searchInfo.message.msgType == 15)) {
                PersonDetail person = SearchPresenterHolder.getPresenter().getPersonDetail(searchInfo.message.fromUserId);
                if (person != null)
                    searchInfo.person = person;
            }
        }
        if (SearchResultList.isValueNotNull(jsonObject, "highlight")) {
            // highlight is created only when the key holds a value, so an absent key leaves it
            // null; every element must be a JSON string.
            searchInfo.highlight = new ArrayList<>();
            JsonArray highlight = jsonObject.get("highlight").getAsJsonArray();
            for (int i = 0; i < highlight.size(); i++) {
                searchInfo.highlight.add(highlight.get(i).getAsString());
            }
        }
        if (SearchResultList.isValueNotNull(jsonObject, "messageNumFound")) {
            searchInfo.messageNumFound = jsonObject.get("messageNumFound").getAsInt();
        }
        // Without this key, hasMore keeps its SearchInfo default of true.
        if (SearchResultList.isValueNotNull(jsonObject, "hasMore")) {
            searchInfo.hasMore = jsonObject.get("hasMore").getAsBoolean();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "messageList")) {
            JsonArray messageList = jsonObject.get("messageList").getAsJsonArray();
            if (!messageList.isJsonNull()) {
                searchInfo.messageList = new ArrayList<>();
                for (int i = 0; i < messageList.size(); i++) {
                    // Entries that the context parses to null are dropped, so the list can be
                    // shorter than the JSON array.
                    SearchMsgInfo result = jsonDeserializationContext.deserialize(messageList.get(i), SearchMsgInfo.class);
                    if (result != null)
                        searchInfo.messageList.add(result);
                }
            }
        }
        return searchInfo;
    }

    /**
     * Parses one messageList entry with the same message, person lookup and highlight rules as
     * parseSearchInfo, so a change to those rules must be made in both places.
     */
    public static class SearchMsgInfoDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return parseSearchMsgInfo(jsonElement, type, jsonDeserializationContext);
        }

        public SearchMsgInfo parseSearchMsgInfo(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            SearchMsgInfo searchInfo = new SearchMsgInfo();
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (SearchResultList.isValueNotNull(jsonObject, "message")) {
                searchInfo.message = (RecMessageItem) jsonDeserializationContext.deserialize(jsonObject.get("message"), RecMessageItem.class);
                if (searchInfo.message != null && (searchInfo.message.msgType == 8 || searchInfo.message.msgType == 15)) {
                    PersonDetail person = SearchPresenterHolder.getPresenter().getPersonDetail(searchInfo.message.fromUserId);
                    if (person != null)
                        searchInfo.person = person;
                }
            }
            if (SearchResultList.isValueNotNull(jsonObject, "highlight")) {
                searchInfo.highlight = new ArrayList<>();
                JsonArray highlight = jsonObject.get("highlight").getAsJsonArray();
                for (int i = 0; i < highlight.size(); i++) {
                    searchInfo.highlight.add(highlight.get(i).getAsString());
                }
            }
            return searchInfo;
        }
    }
}
