package com.galvonex.meeting.common.request;

/**
 * Callback of a meeting request whose reply carries nothing but its status (the body as text).
 */
public class RequestCallback extends MeetingRequestCallback<String> {
}
