package com.galvonex.meeting.video.busi.member;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the video meeting's member screen chose (request 1111): people to invite and people to
 * remove. It lives until destroy, so the meeting reads it after the screen has closed.
 */
public class MemberSelector {
    private static MemberSelector instance;

    private final Set<String> invitedIds = new LinkedHashSet<>();
    private final Set<String> removedIds = new LinkedHashSet<>();

    public static synchronized MemberSelector getInstance() {
        if (instance == null) {
            instance = new MemberSelector();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public Set<String> getInvitedIds() {
        return invitedIds;
    }

    public Set<String> getRemovedIds() {
        return removedIds;
    }
}
