package com.galvonex.im.message.slice;

/**
 * A stretch of a group's messages known to be complete locally: from the begin message to the end
 * message, by id and send time. pairKey identifies the stored slice.
 */
public class MsgSliceInfo {
    public String groupId;
    public String beginMsgId;
    public String beginMsgTime;
    public String endMsgId;
    public String endMsgTime;
    public String pairKey;
}
