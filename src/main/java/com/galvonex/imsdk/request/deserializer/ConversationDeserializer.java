/*
 * Gson deserializer that turns one conversation JSON object into a GroupInfo, copying each known
 * top-level key when it is present and not JSON null, and reading extra settings from a nested
 * param object. Some values are reconciled in a fixed order: param can override the top-level call
 * status, and an embedded lastMsg, deserialized through the Gson context, overrides the last
 * message ID and send time. Nested arrays and objects such as menu, managerIds and param are kept
 * as their raw JSON text.
 */
package com.galvonex.imsdk.request.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ConversationDeserializer implements JsonDeserializer {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		return parseConversation(json, typeOfT, context);
	}
	
	public GroupInfo parseConversation(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		GroupInfo info = new GroupInfo();
		
		JsonObject jsonObject = json.getAsJsonObject();
		if(JsonUtils.isValueNotNull(jsonObject, "groupId")) {
			info.groupId = jsonObject.get("groupId").getAsString();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "groupType")) {
			info.groupType = jsonObject.get("groupType").getAsInt();
		}
		// A missing or JSON null groupName becomes an empty string rather than staying unset.
		info.groupName = jsonObject.has("groupName") && !jsonObject.get("groupName").isJsonNull()?jsonObject.get("groupName").getAsString():"";
		if(jsonObject.has("mCallStatus") && !jsonObject.get("mCallStatus").isJsonNull()) {
			info.mCallStatus = jsonObject.get("mCallStatus").getAsInt();
		}

		if(JsonUtils.isValueNotNull(jsonObject, "unreadCount")) {
			info.unreadCount = jsonObject.get("unreadCount").getAsInt();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "headerUrl")) {
			info.headerUrl = jsonObject.get("headerUrl").getAsString();
		}
		// Negative unread counts are clamped, so -3 is stored as 0.
		if(info.unreadCount<0){
			info.unreadCount = 0;
		}
		if(jsonObject.has("param") && !jsonObject.get("param").isJsonNull()) {
			JsonObject jo = jsonObject.get("param").getAsJsonObject();
			if(jo!=null){
				if(  jo.has( "notifyDesc" ) ){
					info.notifyDesc = jo.get( "notifyDesc" ).getAsString();
				}

				if(jo.has("notifyType")){
					info.notifyType = jo.get("notifyType").getAsInt();
				}
				// This runs after the top-level mCallStatus read, so a value inside param wins
				// when both are given.
				if(jo.has("mCallStatus") && !jo.get("mCallStatus").isJsonNull()) {
					info.mCallStatus = jo.get("mCallStatus").getAsInt();
				}

				if(jo.has("mCallStartTime") && !jo.get("mCallStartTime").isJsonNull()) {
					info.mCallStartTime = jo.get("mCallStartTime").getAsLong();
				}
				if(jo.has("mCallCreator") && !jo.get("mCallCreator").isJsonNull()) {
					// The server key mCallCreator is stored in the mCallOrganizer field.
					info.mCallOrganizer = jo.get("mCallCreator").getAsString();
				}
				if(jo.has("channelId") && !jo.get("channelId").isJsonNull()) {
					info.channelId = jo.get("channelId").getAsString();
				}
				if(jo.has("groupClass") && !jo.get("groupClass").isJsonNull()) {
					info.groupClass = jo.get("groupClass").getAsString();
				}
				// The full param object is also kept as JSON text in params, including keys not
				// copied into the fields above.
				info.params = jo.toString();
			}

		}

		if(JsonUtils.isValueNotNull(jsonObject, "status")) {
			info.status = jsonObject.get("status").getAsInt();
		}
		if(jsonObject.has("lastMsgId") && !jsonObject.get("lastMsgId").isJsonNull()) {
			info.lastMsgId = jsonObject.get("lastMsgId").getAsString();
		}
		if(jsonObject.has("lastMsgSendTime") && !jsonObject.get("lastMsgSendTime").isJsonNull()) {
			info.lastMsgSendTime = jsonObject.get("lastMsgSendTime").getAsString();
		}
		if(jsonObject.has("menu") && !jsonObject.get("menu").isJsonNull()) {
			info.menuStr = jsonObject.get("menu").toString();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "fold")) {
			// The boolean fold flag is stored as an int: true gives 1 and false gives 0.
			info.fold = jsonObject.get("fold").getAsBoolean()?1:0;
		}

		// A missing or JSON null manager value gives 0.
		if(jsonObject.has("manager") && !jsonObject.get("manager").isJsonNull()) {
			info.manager = jsonObject.get("manager").getAsInt();
		}else{
			info.manager = 0;
		}
		// This delegates to whatever deserializer the context has for YunMessage. When that yields
		// a message, its msgId and sendTime replace the lastMsgId and lastMsgSendTime read
		// earlier, because this step comes after them.
		if(jsonObject.has("lastMsg")) {
			info.lastMessage = context.deserialize(jsonObject.get("lastMsg"), YunMessage.class);
			if(info.lastMessage != null){
				info.lastMsgId = info.lastMessage.msgId;
				info.lastMsgSendTime = info.lastMessage.sendTime;
			}
		}

		if(jsonObject.has("participantIds") && !jsonObject.get("participantIds").isJsonNull()) {
			JsonArray ids = jsonObject.get("participantIds").getAsJsonArray();
			for(int index=0; index<ids.size(); index++) {
				info.paticipantIds.add(ids.get(index).getAsString());
			}
		}
		// an empty participant list is stored as null; a missing key gives a fresh empty list
		if(info.paticipantIds != null && info.paticipantIds.size() == 0) {
			info.paticipantIds = null;
		}

		// This must follow the empty-to-null step: in the other order, a missing key would give a
		// fresh list that is then turned into null.
		if(!jsonObject.has("participantIds")){
			info.paticipantIds = new ArrayList<>();
		}

		// managerIds is kept as the raw JSON text of the value, not split into separate IDs.
		if(jsonObject.has("managerIds") && !jsonObject.get("managerIds").isJsonNull()) {
			info.managerIds = jsonObject.get("managerIds").toString();
		}

		if(JsonUtils.isValueNotNull(jsonObject, "updateFlag")) {
			info.updateFlag = jsonObject.get("updateFlag").getAsString();
		}

		if(jsonObject.has("appUpdateTime") && !jsonObject.get("appUpdateTime").isJsonNull()) {
			info.appUpdateTime = jsonObject.get("appUpdateTime").getAsString();
		}

		if(jsonObject.has("extendUpdateTime") && !jsonObject.get("extendUpdateTime").isJsonNull()) {
			info.extendUpdateTime = jsonObject.get("extendUpdateTime").getAsString();
		}

		return info;
	}
}
