package com.melvenix.android.util.analytics;

import com.melvenix.android.util.EventTracker;

/**
 * Analytics of invitations, sign-up steps and the home screen, recorded through EventTracker.
 */
public class InviteReporter {

    protected InviteReporter() {
    }

    public static void report(String event, Object... labels) {
        EventTracker.traceEvent(event, labels);
    }

    /** An invitation shared by a user (admin or not) of the network, from where, by which way. */
    public static void report(boolean isAdmin, String networkId, String from, String way) {
        EventTracker.traceEvent("invite_share", isAdmin ? "admin" : "member", networkId, from, way);
    }

    public static void reportInviteSuccess(boolean isAdmin, String networkId, String from, String way) {
        EventTracker.traceEvent("invite_success", isAdmin ? "admin" : "member", networkId, from, way);
    }

    public static void reportClick(String label) {
        EventTracker.trackClick(label);
    }

    public static void reportAppRow(String label) {
        EventTracker.traceEvent("app_row_click", label);
    }

    public static void reportLaunch() {
        EventTracker.traceEvent("home_launch");
    }

    public static void reportResume() {
        EventTracker.traceEvent("home_resume");
    }

    public static void trackFavorite(Object message) {
        EventTracker.traceEvent("msg_favorite");
    }

    public static void trackEvent(String event, Object... labels) {
        EventTracker.trackEvent(event, labels);
    }

    public static void trackTag(Object tag) {
        EventTracker.traceEvent("reg_tag", String.valueOf(tag));
    }
}
