/*
 * Carries the parameters of a video meeting create request. Callers chain its setters, and each
 * setter stores one value and returns the same instance. The class exposes no getters.
 */
package com.galvonex.meeting.video.request.bean;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class VideoCtoBean implements IProguardKeeper {

    private static final int PRIVACY_OPEN = 0;
    private static final int PRIVACY_SECRET = 1;

    /**
     * Values meant for setFromType; the field is a plain int, so setFromType accepts any other
     * number too.
     */
    public static final int FROM_TYPE_MULTI = 0;
    public static final int FROM_TYPE_SIGLE = 1;
    public static final int FROM_TYPE_ADD = 2;


    private String callbackUrl;
    private int fromType;
    private List<String> inviteeIds;
    private boolean muteRing;
    private String unionId;
    private String yzjRoomId;

    public VideoCtoBean() {
    }

    /**
     * Returning this lets a caller set several fields in one chained expression.
     */
    public VideoCtoBean setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public VideoCtoBean setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list are visible
     * through this bean.
     */
    public VideoCtoBean setInviteeIds(List<String> inviteeIds) {
        this.inviteeIds = inviteeIds;
        return this;
    }

    public VideoCtoBean setMuteRing(boolean muteRing) {
        this.muteRing = muteRing;
        return this;
    }

    public VideoCtoBean setUnionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    public VideoCtoBean setYzjRoomId(String yzjRoomId) {
        this.yzjRoomId = yzjRoomId;
        return this;
    }
}
