/*
 * Configures the meeting call handler: room ids are read under the key yzjRoomId, call types 0 to
 * 3 are accepted, and every accepted type except 1 also notifies.
 */
package com.galvonex.meeting.av.filter;

import com.galvonex.meeting.common.handler.AbstractMeetingCallHandler;

public abstract class AbsAvMessageRule extends AbstractMeetingCallHandler {

    @Override
    protected String getRoomIdKey() {
        return "yzjRoomId";
    }

    @Override
    protected boolean isAcceptedType(int callType) {
        return callType == 2 ||
                callType == 1 ||
                callType == 3 ||
                callType == 0;
    }

    @Override
    protected boolean isNotifyType(int callType) {
        return callType == 2 ||
                callType == 3 ||
                callType == 0;
    }

}
