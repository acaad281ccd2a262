package com.galvonex.meeting.live.busi.ing.helper;

import com.galvonex.meeting.live.request.model.LiveShareCtoModel;

/** Which share targets the server offers for a live broadcast this app can share to. */
public class ShareTypeHelper {

    /** The targets of LiveShareCtoModel (APP to FEED); a target added later on the server is not. */
    public static boolean isSupported(int type) {
        switch (type) {
            case LiveShareCtoModel.APP:
            case LiveShareCtoModel.WECHAT:
            case LiveShareCtoModel.WECHAT_MOMENT:
            case LiveShareCtoModel.QQ:
            case LiveShareCtoModel.WEIBO:
            case LiveShareCtoModel.COPY:
            case LiveShareCtoModel.FEED:
                return true;
            default:
                return false;
        }
    }
}
