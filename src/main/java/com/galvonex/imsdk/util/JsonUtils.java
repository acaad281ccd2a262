package com.galvonex.imsdk.util;

import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the IM SDK: turns requests and responses into bytes for the trip between the app and
 * the IM service process, reads JSON fields, and gives the executor on which answers are parsed.
 */
public class JsonUtils {

    private static volatile ExecutorService executor;

    /** One shared pool, so parsing never runs on the binder thread that delivered the bytes. */
    public static ExecutorService executor() {
        if (executor == null) {
            synchronized (JsonUtils.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    /**
     * A Response goes as JSON {"success", "result", "errorCode", "errorMessage"} (its result is
     * the answer text); anything else by Java serialization. Null when the object is null, not
     * serializable, or fails to write.
     */
    public static byte[] serialize(Object object) {
        if (object instanceof Response) return responseToJson((Response<?>) object);
        if (!(object instanceof Serializable)) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bos.toByteArray();
    }

    private static byte[] responseToJson(Response<?> response) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", response.isSuccess());
            if (response.getResult() != null) json.put("result", String.valueOf(response.getResult()));
            if (response.getError() != null) {
                json.put("errorCode", response.getError().getErrorCode());
                json.put("errorMessage", response.getError().getErrorMessage());
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Response<String> responseFromJson(byte[] bytes) throws JSONException {
        JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        if (json.optBoolean("success")) {
            return Response.success(json.has("result") ? json.getString("result") : null);
        }
        return Response.error(new ServerException(json.optInt("errorCode"), json.optString("errorMessage", null)));
    }

    /** Null for null or unreadable bytes. */
    public static Object deserialize(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        if (bytes[0] == '{') {
            try {
                return responseFromJson(bytes);
            } catch (JSONException e) {
                return null;
            }
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The value as a string, or null when the key is absent or JSON null. */
    public static String getString(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) return null;
        return json.getString(key);
    }

    /** The value as an int, or 0 when the key is absent or JSON null. */
    public static int getInt(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) return 0;
        return json.getInt(key);
    }

    public static boolean isValueNotNull(JsonObject json, String key) {
        if (json == null || !json.has(key)) return false;
        JsonElement element = json.get(key);
        return element != null && !element.isJsonNull();
    }
}
