package com.galvonex.meeting.common.provider;

/** Counts a chat group's members. */
public interface GroupSizeProvider {
    interface CountCallback {
        void onCount(int count);
    }

    void countGroupMembers(String groupId, CountCallback callback);
}
