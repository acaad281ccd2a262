/*
 * Serializable status of one user in a video room: a user id and whether that user is live, both
 * read-only through getters.
 */
package com.galvonex.meeting.video.request.model;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class VideoUserStatusModel implements IProguardKeeper, Serializable {

    private String userId;
    private boolean live;

    public VideoUserStatusModel() {
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLive() {
        return live;
    }

}
