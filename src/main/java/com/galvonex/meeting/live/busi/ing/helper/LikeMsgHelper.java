package com.galvonex.meeting.live.busi.ing.helper;

import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * The words a like is sent with: each like takes the next of a fixed set, starting over at the
 * end, so a run of likes does not read the same.
 */
public class LikeMsgHelper {
    private static int next;

    public static synchronized String nextLikeMsg() {
        String[] msgs = ContextUtils.getContext().getResources().getStringArray(R.array.meeting_live_like_msgs);
        String msg = msgs[next % msgs.length];
        next = (next + 1) % msgs.length;
        return msg;
    }
}
