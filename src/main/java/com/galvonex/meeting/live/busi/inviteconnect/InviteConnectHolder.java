package com.galvonex.meeting.live.busi.inviteconnect;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Who the creator chose on the invite-to-video screen (request 1001). It lives until destroy, so
 * the broadcast reads it after the screen has closed.
 */
public class InviteConnectHolder {
    private static InviteConnectHolder instance;

    private final Set<LivePerson> selected = new LinkedHashSet<>();

    public static synchronized InviteConnectHolder getInstance() {
        if (instance == null) {
            instance = new InviteConnectHolder();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public Set<LivePerson> getSelected() {
        return selected;
    }
}
