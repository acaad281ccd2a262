package com.galvonex.meeting.audio.request.model;

import java.util.List;

/**
 * The people invited to a voice meeting.
 */
public class InviteeIdsModel {
    private List<String> userIds;

    public List<String> getUserIds() {
        return userIds;
    }
}
