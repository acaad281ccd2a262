package com.galvonex.imsdk.core;

/**
 * The server an IM API talks to: its base URL (ending in "/") and the send mode it supports. At
 * most one of the send modes applies; with none, the default send task is used. Whether the
 * server has the new push query is one setting for the process.
 */
public class GroupHost {

    public static final int SEND_MODE_DEFAULT = 0;
    public static final int SEND_MODE_NEW = 1;
    public static final int SEND_MODE_LEGACY = 2;
    public static final int SEND_MODE_ALT = 3;

    private static volatile boolean newPushSupported = false;

    private final String baseUrl;
    private final int sendMode;

    public GroupHost(String baseUrl) {
        this(baseUrl, SEND_MODE_DEFAULT);
    }

    public GroupHost(String baseUrl, int sendMode) {
        this.baseUrl = baseUrl;
        this.sendMode = sendMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isNewSendMode() {
        return sendMode == SEND_MODE_NEW;
    }

    public boolean isLegacySendMode() {
        return sendMode == SEND_MODE_LEGACY;
    }

    public boolean isAltSendMode() {
        return sendMode == SEND_MODE_ALT;
    }

    public static boolean isNewPushSupported() {
        return newPushSupported;
    }
}
