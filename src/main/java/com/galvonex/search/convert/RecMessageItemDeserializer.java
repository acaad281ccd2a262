/*
 * Builds a RecMessageItem from one message JSON object for Gson, copying fields key by key.
 * Optional keys go through SearchResultList.isValueNotNull, so an absent key and a JSON null are
 * treated alike and leave the field at its default. The content field instead falls back to an
 * empty string. The nested param object is kept as raw text and is also read for notification
 * fields.
 */
package com.galvonex.search.convert;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.entity.SearchResultList;

import java.lang.reflect.Type;

public class RecMessageItemDeserializer implements JsonDeserializer<RecMessageItem> {
    @Override
    public RecMessageItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        RecMessageItem item = new RecMessageItem();
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // msgId and fromUserId are read with no presence check, so the input must carry both as
        // non-null values or the read throws.
        item.msgId = jsonObject.get("msgId").getAsString();
        if (SearchResultList.isValueNotNull(jsonObject, "clientMsgId")) {
            item.clientMsgId = jsonObject.get("clientMsgId").getAsString();
        }
        item.fromUserId = jsonObject.get("fromUserId").getAsString();
        if (SearchResultList.isValueNotNull(jsonObject, "nickname")) {
            item.nickname = jsonObject.get("nickname").getAsString();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "sendTime")) {
            item.sendTime = jsonObject.get("sendTime").getAsString();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "content")) {
            item.content = jsonObject.get("content").getAsString();
        } else {
            item.content = "";
        }
        if (SearchResultList.isValueNotNull(jsonObject, "msgLen")) {
            item.msgLen = jsonObject.get("msgLen").getAsInt();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "msgType")) {
            item.msgType = jsonObject.get("msgType").getAsInt();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "status")) {
            item.status = jsonObject.get("status").getAsInt();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "direction")) {
            item.direction = jsonObject.get("direction").getAsInt();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "sourceMsgId")) {
            item.sourceMsgId = jsonObject.get("sourceMsgId").getAsString();
        }
        if (SearchResultList.isValueNotNull(jsonObject, "fromClientId")) {
            item.fromClientId = jsonObject.get("fromClientId").getAsString();
        }
        // Whatever the test, param must be a JSON object, because getAsJsonObject below fails on
        // any other kind.
        if (jsonObject.has("param") && !jsonObject.get("param").isJsonNull()) {
            // paramJson keeps the whole param object as JSON text, for example {"bgType":"2"}, so
            // keys not copied into fields are still available from it.
            item.paramJson = jsonObject.get("param").toString();
            JsonObject param = jsonObject.getAsJsonObject("param");
            // Inside param only has() is checked, so these keys are read whenever they are
            // present.
            if (param.has("notifyDesc")) {
                item.notifyDesc = param.get("notifyDesc").getAsString();
            }
            if (param.has("notifyType")) {
                item.notifyType = param.get("notifyType").getAsInt();
            }
            // This depends on status having been read above. An empty notifyDesc gives
            // notifyStatus 1; otherwise it copies status, so notifyDesc "x" with status 3 gives 3.
            item.notifyStatus = StringUtils2.isEmpty(item.notifyDesc) ? 1 : item.status;
            if (param.has("important"))
                item.important = param.get("important").getAsBoolean();
            // bgType falls back to "0" only when param exists but has no bgType; without param it
            // keeps the model's default.
            item.bgType = param.has("bgType") ? param.get("bgType").getAsString() : "0";
        }
        return item;
    }
}
