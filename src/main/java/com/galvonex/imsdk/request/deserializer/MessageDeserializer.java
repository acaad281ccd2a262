/*
 * Gson deserializer that builds a YunMessage from one message JSON object, copying optional keys
 * only when they are present and not JSON null. When a param object is present, it is kept as JSON
 * text and also read for notification fields, from which a notify status is derived.
 */
package com.galvonex.imsdk.request.deserializer;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.imsdk.entity.YunMessage;

import java.lang.reflect.Type;

public class MessageDeserializer implements JsonDeserializer {
	
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		return parseMessage(json, typeOfT, context);
	}
	
	public YunMessage parseMessage(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		YunMessage msg = new YunMessage();
		
		JsonObject jsonObject = json.getAsJsonObject();
		// msgId and fromUserId are read without a presence check, so both keys must be present
		// with non-null values.
		msg.msgId = jsonObject.get("msgId").getAsString();
		if(JsonUtils.isValueNotNull(jsonObject, "clientMsgId")) {
			msg.clientMsgId = jsonObject.get("clientMsgId").getAsString();
		}
		msg.fromUserId = jsonObject.get("fromUserId").getAsString();
		if(JsonUtils.isValueNotNull(jsonObject, "nickname")) {
			msg.nickname = jsonObject.get("nickname").getAsString();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "sendTime")) {
			msg.sendTime = jsonObject.get("sendTime").getAsString();
		}
		// content falls back to an empty string when it is absent or JSON null.
		msg.content = JsonUtils.isValueNotNull(jsonObject, "content")?jsonObject.get("content").getAsString():"";
		if(JsonUtils.isValueNotNull(jsonObject, "msgLen")) {
			msg.msgLen = jsonObject.get("msgLen").getAsInt();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "msgType")) {
			msg.msgType = jsonObject.get("msgType").getAsInt();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "status")) {
			msg.status = jsonObject.get("status").getAsInt();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "direction")) {
			msg.direction = jsonObject.get("direction").getAsInt();
		}
		if(JsonUtils.isValueNotNull(jsonObject, "sourceMsgId")) {
			msg.sourceMsgId = jsonObject.get("sourceMsgId").getAsString();
		}

		if (JsonUtils.isValueNotNull(jsonObject,"fromClientId")){
			msg.fromClientId = jsonObject.get("fromClientId").getAsString();
		}
		if(jsonObject.has("param") && !jsonObject.get("param").isJsonNull()){
			msg.param = jsonObject.get("param").toString();
			// param must be a JSON object here, since it is read back with getAsJsonObject.
			JsonObject jsonObjectParam = jsonObject.getAsJsonObject("param");

			if( jsonObjectParam.has( "notifyDesc" ) ){
				msg.notifyDesc = jsonObjectParam.get( "notifyDesc" ).getAsString();
			}

			if(jsonObjectParam.has("notifyType")){
				msg.notifyType = jsonObjectParam.get("notifyType").getAsInt();
			}

			// notifyStatus is 1 when notifyDesc is null or empty; otherwise it copies the status
			// parsed above. For example, notifyDesc "x" with status 3 gives 3, while notifyDesc ""
			// gives 1.
			msg.notifyStatus = TextUtils.isEmpty( msg.notifyDesc ) ? 1 : msg.status;

			if(jsonObjectParam.has("important")){
				msg.important = jsonObjectParam.get("important").getAsBoolean();
			}
		}
		return msg;
	}
	
}
