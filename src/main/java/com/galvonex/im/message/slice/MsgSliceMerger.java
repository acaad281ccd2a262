package com.galvonex.im.message.slice;

/**
 * Joins two overlapping slices of one group into the slice that covers both: the earlier begin and
 * the later end (times compare as text, like everywhere else in the message cache). The result
 * keeps the first slice's group and pairKey.
 */
public class MsgSliceMerger {

    public static MsgSliceInfo merge(MsgSliceInfo a, MsgSliceInfo b) {
        if (a == null) return b;
        if (b == null) return a;
        MsgSliceInfo merged = new MsgSliceInfo();
        merged.groupId = a.groupId;
        merged.pairKey = a.pairKey;
        if (earlier(b.beginMsgTime, a.beginMsgTime)) {
            merged.beginMsgTime = b.beginMsgTime;
            merged.beginMsgId = b.beginMsgId;
        } else {
            merged.beginMsgTime = a.beginMsgTime;
            merged.beginMsgId = a.beginMsgId;
        }
        if (b.endMsgTime != null && (a.endMsgTime == null || earlier(a.endMsgTime, b.endMsgTime))) {
            merged.endMsgTime = b.endMsgTime;
            merged.endMsgId = b.endMsgId;
        } else {
            merged.endMsgTime = a.endMsgTime;
            merged.endMsgId = a.endMsgId;
        }
        return merged;
    }

    /** True when x is before y; a missing time never wins over a known one. */
    private static boolean earlier(String x, String y) {
        if (x == null) return false;
        if (y == null) return true;
        return x.compareTo(y) < 0;
    }
}
