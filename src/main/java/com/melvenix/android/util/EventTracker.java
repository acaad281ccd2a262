package com.melvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.logsdk.LogUtil;

import java.util.Arrays;

/**
 * Usage analytics: each event (a name and optional labels, maps or values) is written to the
 * app's log under the tag "EventTracker". traceEventOnce records an event only the first time.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";
    private static final String PREFS = "melvenix_event_once";

    private EventTracker() {
    }

    public static void init() {
        LogUtil.info(TAG, "init");
    }

    private static void record(String kind, String event, Object... args) {
        if (event == null) {
            return;
        }
        LogUtil.info(TAG, kind + " " + event + (args == null || args.length == 0 ? "" : " " + Arrays.deepToString(args)));
    }

    public static void traceEvent(String event, Object... args) {
        record("event", event, args);
    }

    /** Records the event only the first time it happens on this install. */
    public static void traceEventOnce(String event) {
        Context context = ContextUtils.getContext();
        if (context == null || event == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getBoolean(event, false)) {
            return;
        }
        sp.edit().putBoolean(event, true).apply();
        record("event", event);
    }

    public static void trace(String event, Object... args) {
        record("event", event, args);
    }

    public static void track(String event, Object... args) {
        record("event", event, args);
    }

    public static void trackEvent(String event, Object... args) {
        record("event", event, args);
    }

    public static void sendEvent(String event, Object... args) {
        record("event", event, args);
    }

    public static void trackEventWithLabel(String event, Object... args) {
        record("event", event, args);
    }

    public static void trackEventWithMap(String event, Object... args) {
        record("event", event, args);
    }

    public static void trackEventWithParams(String event, Object... args) {
        record("event", event, args);
    }

    public static void trackEventWithAttributes(String event, Object... args) {
        record("event", event, args);
    }

    public static void trackEventValue(String event, Object... args) {
        record("value", event, args);
    }

    public static void traceClick(String label, Object... args) {
        record("click", label, args);
    }

    public static void trackClick(String label, Object... args) {
        record("click", label, args);
    }

    public static void reportClick(String label, Object... args) {
        record("click", label, args);
    }

    public static void trackText(String label, Object... args) {
        record("click", label, args);
    }

    public static void trackSuccessClick(String event, Object... args) {
        record("click", event, args);
    }

    public static void trackError(String error) {
        record("error", error);
    }

    public static void trackLocationError(int errorType) {
        record("location_error", String.valueOf(errorType));
    }

    public static void trackLocationTime(int beginTime, int durationTime) {
        record("location_time", String.valueOf(beginTime), durationTime);
    }
}
