/*
 * Reports whether a Gson object holds a key whose value is not JSON null. A null object or a null
 * key counts as not present.
 */
package com.dornemex.eas.eclite.model.deserializer;

import com.google.gson.JsonObject;

public class JsonValueUtils {
	public static boolean isValueNotNull(JsonObject jsonObject, String key){
        boolean notNull = true;
        if(key == null || jsonObject == null
                || jsonObject.isJsonNull()
                || !jsonObject.has(key)
                || jsonObject.get(key).isJsonNull()){
        	notNull = false;
        }
        return notNull;
    }
}
