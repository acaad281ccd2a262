/*
 * Video request bean that adds nothing to AbsNormalBean, parameterised with its own type.
 */
package com.galvonex.meeting.video.request.bean;

import com.galvonex.meeting.av.request.AbsNormalBean;

public class VideoNormalBean extends AbsNormalBean<VideoNormalBean> {

    public VideoNormalBean() {
    }
}
