package com.galvonex.meeting.common.item;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.session.IMeetingSession;
import com.melvenix.android.util.ContextUtils;

/**
 * The running meeting of one room as the meeting bar shows it: a title, a line "creator's unit",
 * and going back into it by joining the room again.
 */
public abstract class AbsRoomItem implements IMeetingSession {

    public abstract String getRoomId();

    protected abstract String getCreatorUid();

    protected abstract String getCreatorName();

    public abstract String getTitle();

    /** The name of the kind of meeting, e.g. "video meeting". */
    protected abstract int getUnitRes();

    protected abstract IJoinMeeting getJoinMeeting();

    public String getContent() {
        return getCreatorName() + ContextUtils.getString2(getUnitRes());
    }

    @Override
    public boolean isCreator() {
        return Me.get().isCurrentMe(getCreatorUid());
    }

    @Override
    public void backToMeeting(Activity activity) {
        getJoinMeeting().join(activity, getRoomId(), IJoinMeeting.FromType.BANNER);
    }

    /** The bar only shows the room; leaving it is up to the meeting screen. */
    @Override
    public void close(FinishCallback callback) {
        callback.onFinish();
    }
}
