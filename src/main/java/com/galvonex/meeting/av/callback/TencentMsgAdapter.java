package com.galvonex.meeting.av.callback;

import com.galvonex.meeting.av.bean.MsgParamsBean;

/** A TencentMsgListener that does nothing; subclasses override what they need. */
public class TencentMsgAdapter implements TencentMsgListener {
    @Override
    public void onMessage(MsgParamsBean msg) {
    }
}
