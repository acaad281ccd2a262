package com.galvonex.meeting.av.callback;

import java.util.List;

/** A TencentCmdListener that does nothing; subclasses override what they need. */
public class TencentCmdAdapter implements TencentCmdListener {
    @Override
    public void onMicDisabled() {
    }

    @Override
    public void onInvited(List<String> ids) {
    }

    @Override
    public void onUserRemoved(String userId) {
    }

    @Override
    public void onCmd1795(String toUserId) {
    }

    @Override
    public void onUserJoined(String userId) {
    }

    @Override
    public void onUserLeft(String userId) {
    }

    @Override
    public void onMicDown() {
    }

    @Override
    public void onStopVideoCall() {
    }

    @Override
    public void onRequestMicAccepted() {
    }

    @Override
    public void onConnectRequested(String userId) {
    }

    @Override
    public void onMemberQuit(String userId) {
    }
}
