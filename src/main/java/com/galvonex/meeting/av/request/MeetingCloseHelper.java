/*
 * Entry point that builds and submits the close-room request with the caller's callback.
 */
package com.galvonex.meeting.av.request;

import com.galvonex.meeting.common.request.MeetingRequestCallback;

public class MeetingCloseHelper {

    public static void closeMeeting(MeetingRequestCallback<String> callback){
        MeetingCloseRequest.create(callback).send();
    }
}
