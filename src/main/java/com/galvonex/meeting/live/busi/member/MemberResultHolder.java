package com.galvonex.meeting.live.busi.member;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the creator did on the all-members screen (request 1002): invitees taken off and people
 * newly invited. It lives until destroy, so the broadcast reads it after the screen has closed.
 */
public class MemberResultHolder {
    private static MemberResultHolder instance;

    /** Hears what was chosen. */
    public interface ResultListener {
        void onRemoved(Set<LivePerson> removed);

        void onInvited(Set<String> newInvitees);
    }

    private final Set<LivePerson> removed = new LinkedHashSet<>();
    private final Set<String> invited = new LinkedHashSet<>();

    public static synchronized MemberResultHolder getInstance() {
        if (instance == null) {
            instance = new MemberResultHolder();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /** Hands what was chosen to the listener (both, even when empty) and forgets it. */
    public void consume(ResultListener listener) {
        Set<LivePerson> removedNow = new LinkedHashSet<>(removed);
        Set<String> invitedNow = new LinkedHashSet<>(invited);
        removed.clear();
        invited.clear();
        listener.onRemoved(removedNow);
        listener.onInvited(invitedNow);
    }
}
