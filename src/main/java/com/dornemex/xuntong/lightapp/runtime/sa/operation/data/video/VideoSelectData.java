/*
 * Video picking limits: how many videos, and the minimum and maximum duration.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video;

import com.galvonex.android.service.base.IProguard;

public class VideoSelectData implements IProguard {

    public int maxCount;
    public int miniDuration;

    public int maxDuration;

}
