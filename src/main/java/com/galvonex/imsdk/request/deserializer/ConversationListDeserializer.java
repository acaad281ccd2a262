/*
 * Gson deserializer for a page of conversations: it copies the paging and counter fields into a
 * GroupListResult, deserializes each entry of list as a GroupInfo through the context, and
 * collects the updatePerson array as string IDs. The conversation list is set on the result even
 * when it ends up empty.
 */
package com.galvonex.imsdk.request.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.request.GroupListResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConversationListDeserializer implements JsonDeserializer {

	/**
	 * Returns true only when the key is non-null, the object is non-null and not JSON null, and
	 * the key maps to a non-null value.
	 */
	private boolean isValueNotNull(JsonObject jsonObject, String key) {
		if (key == null || jsonObject == null || jsonObject.isJsonNull())
			return false;
		return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
	}

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		return parseConversationList(json, typeOfT, context);
	}

	public GroupListResult parseConversationList(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		GroupListResult result  = new GroupListResult();
		JsonObject jsonObject = json.getAsJsonObject();
		if(!jsonObject.isJsonNull()) {
			JsonObject dataJsonObject = jsonObject.getAsJsonObject();
			if(dataJsonObject.get("count")!=null){
				result.setCount(dataJsonObject.get("count").getAsInt());
			}
			if(dataJsonObject.get("updateTime")!=null){
				result.setUpdateTime( dataJsonObject.get("updateTime").getAsString());
			}
			if(dataJsonObject.get("unreadTotal")!=null){
				result.setTotal(dataJsonObject.get("unreadTotal").getAsInt());
			}
			// Negative unread totals are reset to 0.
			if(result.getTotal()<0){
				result.setTotal(0);
			}
			if(dataJsonObject.get("more")!=null){
				result.setHasMore(dataJsonObject.get("more").getAsBoolean());
			}
			List<GroupInfo> infoList = new LinkedList<>();
			if(!dataJsonObject.get("list").isJsonNull()){
				JsonArray jsonArray = dataJsonObject.get("list").getAsJsonArray();
				if(!jsonArray.isJsonNull()){
					for(int i=0;i<jsonArray.size();i++){
						// Each element goes through the context, so the deserializer registered
						// for GroupInfo builds it, and the order of the array is kept.
						infoList.add((GroupInfo) context.deserialize(jsonArray.get(i), GroupInfo.class));
					}
				}
			}

			if (isValueNotNull(dataJsonObject,"updatePerson")){
				JsonArray updatePerson = dataJsonObject.getAsJsonArray("updatePerson");
				List<String> groupIds = new ArrayList<>();
				for (int i=0;i<updatePerson.size();i++){
					groupIds.add(updatePerson.get(i).getAsString());
				}
				// Group IDs are set only when updatePerson is present and not JSON null; otherwise
				// the result keeps whatever it had.
				result.setGroupIds(groupIds);
			}

			result.setConversations(infoList);
		}
		return result;
	}
}
