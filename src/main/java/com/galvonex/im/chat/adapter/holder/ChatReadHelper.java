package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.zennonia.yzj.R;

/**
 * The time line above a message and the unread count under one's own message. The time shows for
 * the first message and when the previous one is of another minute ("yyyy-MM-dd HH:mm" prefix).
 */
public class ChatReadHelper {

    private static final int MINUTE_PREFIX = 16;

    private final Activity activity;
    private final TextView time;
    private final TextView read;

    public ChatReadHelper(Activity activity, View itemView) {
        this.activity = activity;
        this.time = (TextView) itemView.findViewById(R.id.im_time);
        this.read = (TextView) itemView.findViewById(R.id.im_read);
    }

    static String minuteOf(String sendTime) {
        if (sendTime == null) return "";
        return sendTime.length() > MINUTE_PREFIX ? sendTime.substring(0, MINUTE_PREFIX) : sendTime;
    }

    /** Returns true when the time line is hidden. */
    public boolean bind(RecMessageItem item, RecMessageItem previous, ChatParams params, int position, int count) {
        boolean showTime = !TextUtils.isEmpty(item.sendTime)
                && (previous == null || !TextUtils.equals(minuteOf(previous.sendTime), minuteOf(item.sendTime)));
        if (time != null) {
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            if (showTime) time.setText(minuteOf(item.sendTime));
        }
        if (read != null) {
            Integer unread = params != null && item.msgId != null ? params.unreadCounts.get(item.msgId) : null;
            if (!item.isLeftShow() && !item.isMiddle && unread != null) {
                read.setVisibility(View.VISIBLE);
                read.setText(unread > 0 ? activity.getString(R.string.im_unread_count, unread) : activity.getString(R.string.im_all_read));
            } else {
                read.setVisibility(View.GONE);
            }
        }
        return !showTime;
    }
}
