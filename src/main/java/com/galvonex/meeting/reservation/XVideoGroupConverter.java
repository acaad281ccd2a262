/*
 * Converts an XVideoGroup into a LiveCtoModel by a Gson round trip, so values carry over only
 * where JSON names match.
 */
package com.galvonex.meeting.reservation;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.reservation.request.XVideoGroup;

/**
 * 视频群数据转换帮助类
 */
public class XVideoGroupConverter {

    public static LiveCtoModel convert(XVideoGroup source) {
        return JsonHelper.getGson().fromJson(
                JsonHelper.getGson().toJson(source),
                LiveCtoModel.class);
    }
}
