/*
 * Heartbeat response for a live session; it adds nothing to AbsHeartBeatCtoModel.
 */
package com.galvonex.meeting.live.request.model;

import com.galvonex.meeting.av.request.AbsHeartBeatCtoModel;

public class LiveHeartBeatCtoModel extends AbsHeartBeatCtoModel {
}
