/*
 * Request payload naming, by local id, the video to play.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video;

import com.galvonex.android.service.base.IProguard;

public class VideoPlayData implements IProguard {

    /**
     * localId
     */
    public String localId;

}
