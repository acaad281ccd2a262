package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the bridge and the requests share. getInstance() and getDefaultGson() are the
 * names other callers use for the same instance.
 */
public final class JsonHelper {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonHelper() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getDefaultGson() {
        return GSON;
    }
}
