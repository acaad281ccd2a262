package com.galvonex.meeting.av.callback;

import java.util.List;

/** The room's custom commands as they arrive (see RoomCmdSender for the sending side). */
public interface TencentCmdListener {
    void onMicDisabled();

    void onInvited(List<String> ids);

    void onUserRemoved(String userId);

    void onCmd1795(String toUserId);

    void onUserJoined(String userId);

    void onUserLeft(String userId);

    /** The host took this user off video (live). */
    void onMicDown();

    /** The host asks this user to stop sending video (live). */
    void onStopVideoCall();

    /** The host accepted this user's request for the mic, or invites this user to it (live). */
    void onRequestMicAccepted();

    /** A guest asks the host for the mic (live). */
    void onConnectRequested(String userId);

    /** A member said they are leaving the room. */
    void onMemberQuit(String userId);
}
