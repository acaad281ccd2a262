/*
 * Turns a Gson message object into a RecMessageItem. It reads the top-level fields first, then the
 * optional "param" object. From param it derives the notify status, the importance flag, the
 * background type and whether the message counts as an image. The param step uses msgType and
 * status, so they must be read before it.
 */
package com.dornemex.eas.eclite.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import java.lang.reflect.Type;

public class RecMessageItemDeserializer implements JsonDeserializer<RecMessageItem> {
    @Override
    public RecMessageItem deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        RecMessageItem item = new RecMessageItem();
        JsonObject jsonObject = json.getAsJsonObject();
        // msgId and fromUserId are read without a presence check. If either is missing, get
        // returns null and this call throws NullPointerException.
        item.msgId = jsonObject.get("msgId").getAsString();
        if(JsonValueUtils.isValueNotNull(jsonObject , "clientMsgId")){
            item.clientMsgId = jsonObject.get("clientMsgId").getAsString();
        }
        item.fromUserId = jsonObject.get("fromUserId").getAsString();
        if(JsonValueUtils.isValueNotNull(jsonObject , "nickname")){
        	item.nickname = jsonObject.get("nickname").getAsString();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "sendTime")){
        	item.sendTime = jsonObject.get("sendTime").getAsString();
        }
        // A missing or null content becomes "", so content is never null after this step.
        item.content = JsonValueUtils.isValueNotNull(jsonObject , "content") ? jsonObject.get("content").getAsString() : "";
        if(JsonValueUtils.isValueNotNull(jsonObject , "msgLen")){
        	item.msgLen = jsonObject.get("msgLen").getAsInt();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "msgType")){
        	item.msgType = jsonObject.get("msgType").getAsInt();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "status")){
        	item.status = jsonObject.get("status").getAsInt();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "direction")){
        	item.direction = jsonObject.get("direction").getAsInt();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "sourceMsgId")){
        	item.sourceMsgId = jsonObject.get("sourceMsgId").getAsString();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "fromClientId")){
        	item.fromClientId = jsonObject.get("fromClientId").getAsString();
        }        
        if(jsonObject.has("param") && !jsonObject.get("param").isJsonNull()){
        	// The whole param object is kept as JSON text, and its fields are also copied
        	// individually below.
        	item.paramJson = jsonObject.get("param").toString();
        	JsonObject paramObject = jsonObject.getAsJsonObject("param");
        	if(paramObject.has("notifyDesc")){
        		item.notifyDesc = paramObject.get("notifyDesc").getAsString();
        	}
        	if(paramObject.has("notifyType")){
        		item.notifyType = paramObject.get("notifyType").getAsInt();
        	}
        	
        	// 无通知描述时，通知状态为1
        	item.notifyStatus = StringUtils2.isEmpty(item.notifyDesc) ? 1 : item.status;
        	
        	// 重要消息标记
        	if(paramObject.has("important")){
        	    item.important = paramObject.get("important").getAsBoolean();
        	}
        	
        	// 消息背景色
        	item.bgType = paramObject.has("bgType") ? paramObject.get("bgType").getAsString() : "0";
        	
        	// 类型4，或类型8、10、15且附件扩展名为图片时，标记为图片
        	if(paramObject.has("ext") &&
        			(item.msgType == 4
        			||(item.msgType == 8 || item.msgType == 10 || item.msgType == 15)
        	        && ImageUitls.isImageFile(paramObject.get("ext").getAsString()))){
        		item.setIsImg(true);		
            }
        }
        return item;
    }
}
