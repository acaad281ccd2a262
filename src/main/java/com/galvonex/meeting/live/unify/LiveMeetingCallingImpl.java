/*
 * Incoming call presentation for a live broadcast invitation: a blurred backdrop over a white
 * content background with dark name text, where accepting joins through LiveJoinMeeting.
 */
package com.galvonex.meeting.live.unify;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

public class LiveMeetingCallingImpl extends AbsMeetingCallingImpl {
    public LiveMeetingCallingImpl(PersonDetail personDetail, String roomId) {
        super(personDetail, roomId);
    }

    /**
     * 是否显示毛玻璃效果
     *
     * @return true-显示 false-不显示
     */
    @Override
    public boolean showBlur() {
        return true;
    }

    /**
     * 内容背景
     *
     * @return 颜色
     */
    @Override
    public int getBackground() {
        return android.R.color.white;
    }

    /**
     * 名字字体颜色
     *
     * @return color id
     */
    @Override
    public int getNameColor() {
        return R.color.meeting_1d1d1d_ys8;
    }

    @Override
    protected IJoinMeeting getJoinMeeting() {
        // true is passed on to the join base class, as in the list item.
        return new LiveJoinMeeting(true);
    }

    @Override
    protected int getUnitRes() {
        // Same unit string as the live banner.
        return R.string.meeting_banner_content_single_live_unit;
    }
}
