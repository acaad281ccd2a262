/*
 * Builds a Group from one JSON object for Gson, copying most keys into the matching Group field
 * only after a presence and non-null check, so absent keys keep the Group's defaults unless a
 * fallback is written below. Values inside the optional "param" object are read after the
 * top-level ones and can override them. A nested "lastMsg" is handed back to Gson through the
 * context as a RecMessageItem. The param, menu and managerIds sub-trees are kept as raw JSON text
 * rather than parsed.
 */
package com.galvonex.search.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.entity.SearchResultList;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Has no fields, so one instance can serve any number of deserialize calls.
 */
public class GroupDeserializer implements JsonDeserializer<Group> {
    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param json    The Json data being deserialized
     * @param typeOfT The type of the Object to deserialize to
     * @return a deserialized object of the specified type typeOfT which is a subclass of {@code T}
     * @throws JsonParseException if json is not in the expected format of {@code typeofT}
     */
    @Override
    public Group deserialize(JsonElement json,
                             Type typeOfT,
                             JsonDeserializationContext context) throws JsonParseException {
        Group instance = new Group();
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, for
        // example an array or JSON null, so no Group is returned for such input.
        JsonObject jsonObject = json.getAsJsonObject();

        if (SearchResultList.isValueNotNull(jsonObject, "groupId")) {

            instance.groupId = jsonObject.get("groupId").getAsString();
        }

        if (SearchResultList.isValueNotNull(jsonObject, "groupType")) {

            instance.groupType = jsonObject.get("groupType").getAsInt();
        }

        // Unlike the other fields, groupName is always assigned: an absent key and a JSON null
        // both give "", and only a non-null value is read as a string.
        instance.groupName = jsonObject.has("groupName") ? !jsonObject.get("groupName").isJsonNull()
                ? jsonObject.get("groupName").getAsString() : "" : "";

        if (jsonObject.has("mCallStatus") && !jsonObject.get("mCallStatus").isJsonNull()) {
            instance.mCallStatus = jsonObject.get("mCallStatus").getAsInt();
        }


        if (SearchResultList.isValueNotNull(jsonObject, "unreadCount")) {
            instance.unreadCount = jsonObject.get("unreadCount").getAsInt();
        }

        if (SearchResultList.isValueNotNull(jsonObject, "headerUrl")) {
            instance.headerUrl = jsonObject.get("headerUrl").getAsString();
        }

        // Clamps a negative unread count to zero, for example -2 becomes 0; it checks whatever
        // unreadCount holds at this point, including the Group default when the key was missing.
        if (instance.unreadCount < 0) {
            instance.unreadCount = 0;
        }

        // A non-object "param" makes getAsJsonObject throw. mCallStatus inside param overrides the
        // top-level value.
        if (jsonObject.has("param") && !jsonObject.get("param").isJsonNull()) {
            JsonObject param = jsonObject.get("param").getAsJsonObject();
            if (param != null) {
                if (param.has("notifyDesc") && !param.get("notifyDesc").isJsonNull()) {
                    instance.notifyDesc = param.get("notifyDesc").getAsString();
                }
                if (param.has("notifyType") && !param.get("notifyType").isJsonNull()) {
                    instance.notifyType = param.get("notifyType").getAsInt();
                }

                if (param.has("mCallStatus") && !param.get("mCallStatus").isJsonNull()) {
                    instance.mCallStatus = param.get("mCallStatus").getAsInt();
                }

                if (param.has("mCallStartTime") && !param.get("mCallStartTime").isJsonNull()) {
                    instance.mCallStartTime = param.get("mCallStartTime").getAsLong();
                }

                if (param.has("mCallCreator") && !param.get("mCallCreator").isJsonNull()) {
                    // The param key mCallCreator fills the field named mCallOrganizer.
                    instance.mCallOrganizer = param.get("mCallCreator").getAsString();
                }

                if (param.has("channelId") && !param.get("channelId").isJsonNull()) {
                    instance.channelId = param.get("channelId").getAsString();
                }

                if (param.has("groupClass") && !param.get("groupClass").isJsonNull()) {
                    instance.groupClass = param.get("groupClass").getAsString();
                }

                // The whole param object is also kept as JSON text, including keys that are not
                // copied into fields above.
                instance.params = param.toString();
            }
        }

        if (SearchResultList.isValueNotNull(jsonObject, "status")) {
            instance.status = jsonObject.get("status").getAsInt();
        }

        if (jsonObject.has("lastMsgId") && !jsonObject.get("lastMsgId").isJsonNull()) {
            instance.lastMsgId = jsonObject.get("lastMsgId").getAsString();
        }

        if (jsonObject.has("lastMsgSendTime") && !jsonObject.get("lastMsgSendTime").isJsonNull()) {
            instance.lastMsgSendTime = jsonObject.get("lastMsgSendTime").getAsString();
        }

        if (jsonObject.has("menu") && !jsonObject.get("menu").isJsonNull()) {
            // menu is stored as its raw JSON text, whatever its shape, and is not parsed into
            // fields.
            instance.menuStr = jsonObject.get("menu").toString();
        }

        if (SearchResultList.isValueNotNull(jsonObject, "fold")) {
            // fold arrives as a JSON boolean and is stored as an int: true becomes 1 and false
            // becomes 0.
            instance.fold = jsonObject.get("fold").getAsBoolean() ? 1 : 0;
        }

        // An absent or null "manager" falls back to 0.
        if (jsonObject.has("manager") && !jsonObject.get("manager").isJsonNull()) {
            instance.manager = jsonObject.get("manager").getAsInt();
        } else {
            instance.manager = 0;
        }

        if (jsonObject.has("lastMsg")) {

            // This runs after lastMsgId and lastMsgSendTime were read, so a non-null
            // RecMessageItem overwrites both with its own msgId and sendTime; only has() is
            // checked here, and if the context yields null the earlier values stay.
            instance.lastMsg = context.deserialize(jsonObject.get("lastMsg"), RecMessageItem.class);
            if (instance.lastMsg != null) {
                instance.lastMsgId = instance.lastMsg.msgId;
                instance.lastMsgSendTime = instance.lastMsg.sendTime;
            }
        }

        if (jsonObject.has("participantIds") && !jsonObject.get("participantIds").isJsonNull()) {
            // getAsJsonArray throws if participantIds is not an array, and each element is read
            // with getAsString.
            JsonArray paticipants = jsonObject.get("participantIds").getAsJsonArray();
            for (int i = 0; i < paticipants.size(); i++) {

                instance.paticipantIds.add(paticipants.get(i).getAsString());
            }
        }

        // 如果没有paticipant特意给个null
        if (instance.paticipantIds != null && instance.paticipantIds.size() == 0) {
            instance.paticipantIds = null;
        }

        // This runs after the null-out above, so a missing participantIds key ends as an empty
        // list while an empty array ends as null: {} gives [] but {"participantIds":[]} gives
        // null.
        if (!jsonObject.has("participantIds")) {
            instance.paticipantIds = new ArrayList<String>();
        }

        if (jsonObject.has("managerIds") && !jsonObject.get("managerIds").isJsonNull()) {
            // managerIds, like menu, keeps its raw JSON text.
            instance.managerIds = jsonObject.get("managerIds").toString();
        }

        if (SearchResultList.isValueNotNull(jsonObject, "updateFlag")) {
            instance.updateFlag = jsonObject.get("updateFlag").getAsString();
        }

        if (jsonObject.has("appUpdateTime") && !jsonObject.get("appUpdateTime").isJsonNull()) {
            instance.appUpdateTime = jsonObject.get("appUpdateTime").getAsString();
        }

        if (jsonObject.has("extendUpdateTime") && !jsonObject.get("extendUpdateTime").isJsonNull()) {
            instance.extendUpdateTime = jsonObject.get("extendUpdateTime").getAsString();
        }


        return instance;
    }
}
