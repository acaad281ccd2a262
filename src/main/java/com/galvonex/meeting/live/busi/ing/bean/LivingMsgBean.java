package com.galvonex.meeting.live.busi.ing.bean;

import com.galvonex.meeting.av.bean.MsgParamsBean;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * One line of the live chat: a text or a like from someone (with their name), or a tip about the
 * room (people coming and going, the presenter, the video). The type is one of MsgParamsBean's.
 */
public class LivingMsgBean {
    private final int type;
    private final String name;
    private final String content;

    private LivingMsgBean(int type, String name, String content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    public static LivingMsgBean ofText(String name, String text) {
        return new LivingMsgBean(MsgParamsBean.TEXT_MSG_TYPE, name, text);
    }

    public static LivingMsgBean ofLike(String name, String msg) {
        return new LivingMsgBean(MsgParamsBean.ZAN_TIP_MSG_TYPE, name, msg);
    }

    public static LivingMsgBean ofJoin(String name) {
        return systemTip(ContextUtils.formatString(R.string.voicemeeting_xx_join_xx, name,
                ContextUtils.getString(R.string.meeting_live)));
    }

    public static LivingMsgBean ofQuit(String name) {
        return systemTip(ContextUtils.formatString(R.string.voicemeeting_xx_leave_xx, name,
                ContextUtils.getString(R.string.meeting_live)));
    }

    public static LivingMsgBean ofRequestMic() {
        return userTip(ContextUtils.getString(R.string.meeting_live_msg_request_mic));
    }

    public static LivingMsgBean ofDownMic() {
        return userTip(ContextUtils.getString(R.string.meeting_live_msg_down_mic));
    }

    public static LivingMsgBean ofShareScreenStart() {
        return systemTip(ContextUtils.getString(R.string.meeting_live_msg_share_screen_start));
    }

    public static LivingMsgBean ofShareScreenStop() {
        return systemTip(ContextUtils.getString(R.string.meeting_live_msg_share_screen_stop));
    }

    public static LivingMsgBean ofCreatorMain() {
        return systemTip(ContextUtils.getString(R.string.meeting_live_msg_creator_main));
    }

    /** who: the name of the new presenter ("You" for this user). */
    public static LivingMsgBean ofMainChanged(String who) {
        return systemTip(ContextUtils.formatString(R.string.meeting_live_msg_format_main_changed, who));
    }

    private static LivingMsgBean userTip(String content) {
        return new LivingMsgBean(MsgParamsBean.USR_TIP_MSG_TYPE, null, content);
    }

    private static LivingMsgBean systemTip(String content) {
        return new LivingMsgBean(MsgParamsBean.SYS_TIP_MSG_TYPE, null, content);
    }

    public int getType() {
        return type;
    }

    /** Who sent a text or like; null for tips. */
    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
