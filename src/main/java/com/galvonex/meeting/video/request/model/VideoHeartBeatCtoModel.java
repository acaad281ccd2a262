/*
 * Heartbeat response model for video rooms; every field comes from AbsHeartBeatCtoModel.
 */
package com.galvonex.meeting.video.request.model;

import com.galvonex.meeting.av.request.AbsHeartBeatCtoModel;

public class VideoHeartBeatCtoModel extends AbsHeartBeatCtoModel {

    public VideoHeartBeatCtoModel() {
    }
}
