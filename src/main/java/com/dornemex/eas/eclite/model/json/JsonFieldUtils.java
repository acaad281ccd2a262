/*
 * Static helpers that read one field from an org.json JSONObject and treat an absent key and an
 * explicit JSON null alike. Array and string getters then return null, numeric getters 0 and
 * getBoolean false. Otherwise the value goes to the org.json getter for that type, so the array
 * and number getters can still throw JSONException on a value of the wrong kind.
 */
package com.dornemex.eas.eclite.model.json;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonFieldUtils {

    /**
     * getJSONArray throws JSONException when the field holds a non-null value that is not an
     * array.
     */
    public static JSONArray getJSONArray(JSONObject json, String name) throws Exception {
        return json.has(name) && !json.isNull(name) ? json.getJSONArray(name) : null;
    }

    public static String getString(JSONObject json, String name) throws Exception {
        return json.has(name) && !json.isNull(name) ? json.getString(name) : null;
    }

    /**
     * A missing or null field reads as 0 here and in getInt and getLong, so callers cannot tell it
     * apart from a stored zero.
     */
    public static double getDouble(JSONObject json, String name) throws Exception {
        return json.has(name) && !json.isNull(name) ? json.getDouble(name) : 0;
    }

    public static int getInt(JSONObject json, String name) throws Exception {
        return json.has(name) && !json.isNull(name) ? json.getInt(name) : 0;
    }

    public static long getLong(JSONObject json, String name) throws Exception {
        return json.has(name) && !json.isNull(name) ? json.getLong(name) : 0;
    }

    public static boolean getBoolean(JSONObject json, String name) throws Exception {
        // 用 optBoolean：getBoolean 会在没有字段的时候抛 JSONException
        return json.has(name) && !json.isNull(name) ? json.optBoolean(name) : false;
    }
}
