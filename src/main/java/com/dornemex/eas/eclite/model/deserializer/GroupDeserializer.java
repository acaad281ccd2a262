/*
 * Turns a Gson group object into a Group. It copies top-level fields, then values from the nested
 * "param" object, then the last message, the participant list and the update stamps. Most fields
 * are set only when the key is present and not JSON null; otherwise the Group's own default stays.
 * A few fields get explicit fallbacks. Some steps overwrite earlier ones, so their order matters:
 * param.mCallStatus replaces the top-level value, and a deserialized lastMsg replaces lastMsgId
 * and lastMsgSendTime.
 */
package com.dornemex.eas.eclite.model.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GroupDeserializer implements JsonDeserializer<Group> {
    @Override
    public Group deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        final Group group = new Group();
        final JsonObject jsonObject = json.getAsJsonObject();
        
        // isValueNotNull and the inline has/isJsonNull checks below test the same thing. Neither
        // checks the value's type, so a non-numeric "groupType" still throws from getAsInt.
        if(JsonValueUtils.isValueNotNull(jsonObject , "groupId")){
        	group.groupId = jsonObject.get("groupId").getAsString();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "groupType")){
        	group.groupType = jsonObject.get("groupType").getAsInt();
        }
        // An absent or null groupName becomes "", so groupName is never left null here.
        if(jsonObject.has("groupName") && !jsonObject.get("groupName").isJsonNull()){
        	group.groupName = jsonObject.get("groupName").getAsString();
        }else{
        	group.groupName = "";
        }
        
        // This value is provisional. A non-null param.mCallStatus read later replaces it.
        if(jsonObject.has("mCallStatus") && !jsonObject.get("mCallStatus").isJsonNull()){
        	group.mCallStatus = jsonObject.get("mCallStatus").getAsInt();
        }
        
        if(JsonValueUtils.isValueNotNull(jsonObject , "unreadCount")){
        	group.unreadCount = jsonObject.get("unreadCount").getAsInt();
        }
        if(JsonValueUtils.isValueNotNull(jsonObject , "headerUrl")){
            group.headerUrl = jsonObject.get("headerUrl").getAsString();
        }
        // Negative counts from the server are clamped, so -3 unread is stored as 0. A missing
        // count keeps the Group default.
        if(group.unreadCount < 0){
            group.unreadCount = 0;
        }

        if(jsonObject.has("param") && !jsonObject.get("param").isJsonNull()){
        	// Gson's getAsJsonObject throws IllegalStateException if "param" is not an object,
        	// such as a string.
        	JsonObject paramObject = jsonObject.get("param").getAsJsonObject();
        	if(paramObject != null){
        		// Like the other param fields, notifyDesc and notifyType are read only when
        		// present and non-null.
        		if(paramObject.has("notifyDesc") && !paramObject.get("notifyDesc").isJsonNull()){
        			group.notifyDesc = paramObject.get("notifyDesc").getAsString();
        		}
        		if(paramObject.has("notifyType") && !paramObject.get("notifyType").isJsonNull()){
        			group.notifyType = paramObject.get("notifyType").getAsInt();
        		}
        		
        		if(paramObject.has("mCallStatus") && !paramObject.get("mCallStatus").isJsonNull()){
                	group.mCallStatus = paramObject.get("mCallStatus").getAsInt();
                }
                if(paramObject.has("mCallStartTime") && !paramObject.get("mCallStartTime").isJsonNull()){
                	group.mCallStartTime = paramObject.get("mCallStartTime").getAsLong();
                }
                if(paramObject.has("mCallCreator") && !paramObject.get("mCallCreator").isJsonNull()){
                	// The JSON key is mCallCreator, but the value is stored in mCallOrganizer.
                	group.mCallOrganizer = paramObject.get("mCallCreator").getAsString();
                }
                if(paramObject.has("channelId") && !paramObject.get("channelId").isJsonNull()){
                	group.channelId = paramObject.get("channelId").getAsString();
                }
                if(paramObject.has("groupClass")&& !paramObject.get("groupClass").isJsonNull()){
                	group.groupClass = paramObject.get("groupClass").getAsString();
                }
                
                // The whole param object is also kept as JSON text, including keys not copied into
                // fields above.
                group.params = paramObject.toString();
           	}
        }

        if(JsonValueUtils.isValueNotNull(jsonObject , "status")){
        	group.status = jsonObject.get("status").getAsInt();
        }

        if(jsonObject.has("lastMsgId") && !jsonObject.get("lastMsgId").isJsonNull()){
        	group.lastMsgId = jsonObject.get("lastMsgId").getAsString();
        }
        if(jsonObject.has("lastMsgSendTime") && !jsonObject.get("lastMsgSendTime").isJsonNull()){
        	group.lastMsgSendTime = jsonObject.get("lastMsgSendTime").getAsString();
        }
        
        if(jsonObject.has("menu") && !jsonObject.get("menu").isJsonNull()){
    		// The menu is kept as raw JSON text, not parsed into XtMenu here.
    		group.menuStr = jsonObject.get("menu").toString();
  		}
        
        if(JsonValueUtils.isValueNotNull(jsonObject , "fold")){
        	// A JSON boolean is stored as an int: true gives 1 and false gives 0.
        	group.fold = jsonObject.get("fold").getAsBoolean() ? 1 : 0;
        }
        
        // An absent or null "manager" falls back to 0.
        if(jsonObject.has("manager") && !jsonObject.get("manager").isJsonNull()){
        	group.manager = jsonObject.get("manager").getAsInt();
        }else{
        	group.manager = 0;
        }
        
        // Only presence is checked, not JSON null. Gson's context.deserialize gives null for a
        // JSON null. In that case, the lastMsgId and lastMsgSendTime read above are kept.
        if(jsonObject.has("lastMsg")){
        	group.lastMsg = context.deserialize(jsonObject.get("lastMsg"), RecMessageItem.class);
        	if(group.lastMsg != null){
        		// A decoded lastMsg wins over the top-level lastMsgId and lastMsgSendTime, because
        		// it is applied after them.
        		group.lastMsgId = group.lastMsg.msgId;
        		group.lastMsgSendTime = group.lastMsg.sendTime;
        	}
        }
        
        // Each array element is read with getAsString, so numeric ids come through as their text
        // form.
        if(jsonObject.has("participantIds") && !jsonObject.get("participantIds").isJsonNull()){
            JsonArray arrays = jsonObject.get("participantIds").getAsJsonArray();
            for(int i=0;i<arrays.size();i++){
            	group.paticipantIds.add(arrays.get(i).getAsString());
            }
        }
        // An empty result becomes null, so "participantIds": [] ends as null. The key check below
        // then replaces null only when the key was missing entirely, giving a fresh empty list.
        if(group.paticipantIds!=null && group.paticipantIds.size() == 0){
        	group.paticipantIds = null;
        }
        if(!jsonObject.has("participantIds")){
        	group.paticipantIds = new ArrayList<String>();
        }
        
        if(jsonObject.has("managerIds") && !jsonObject.get("managerIds").isJsonNull()){
    		// managerIds is stored as raw JSON text, not as a list.
    		group.managerIds = jsonObject.get("managerIds").toString();
  		}
       
        if(JsonValueUtils.isValueNotNull(jsonObject , "updateFlag")){
        	group.updateFlag = jsonObject.get("updateFlag").getAsString();
        }
        
        if(jsonObject.has("appUpdateTime") && !jsonObject.get("appUpdateTime").isJsonNull()){
        	group.appUpdateTime = jsonObject.get("appUpdateTime").getAsString();
        }
        if(jsonObject.has("extendUpdateTime") && !jsonObject.get("extendUpdateTime").isJsonNull()){
        	group.extendUpdateTime = jsonObject.get("extendUpdateTime").getAsString();
        }
        
        return group;
    }
    
    /**
     * Returns the raw JsonElement behind an unchecked cast to T. It returns null when the object
     * or key is null, the key is missing, or the value is JSON null. A T that does not match the
     * element type fails with ClassCastException where the caller assigns the result.
     */
    public static <T> T getValue(JsonObject jsonObject, String key){
        T t = null;
        if(key != null && jsonObject != null
                && !jsonObject.isJsonNull()
                && jsonObject.has(key)
                && !jsonObject.get(key).isJsonNull()){
           t = (T) jsonObject.get(key);
        }
        return t;
    }
}
