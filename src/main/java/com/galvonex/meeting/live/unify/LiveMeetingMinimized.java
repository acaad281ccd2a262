/*
 * Live session variant that minimizes into a floating view managed by LiveFloatManager and hides
 * that view when the session finishes.
 */
package com.galvonex.meeting.live.unify;

import android.app.Activity;

import com.galvonex.meeting.common.core.callback.MeetingFinishCallback;
import com.galvonex.meeting.live.busi.ing.floating.LiveFloatManager;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

public class LiveMeetingMinimized extends AbsLiveMeeting {
    public LiveMeetingMinimized(LiveCtoModel liveCtoModel) {
        super(liveCtoModel);
    }

    @Override
    public void onMinimize(Activity activity) {
        LiveFloatManager.getInstance().show();
    }

    @Override
    public void finish(MeetingFinishCallback callback) {
        // Hidden before the shared teardown, so the floating view is gone before the server delete
        // or quit request is made.
        LiveFloatManager.getInstance().hide();
        super.finish(callback);
    }
}
