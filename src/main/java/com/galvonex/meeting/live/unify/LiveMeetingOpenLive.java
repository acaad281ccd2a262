/*
 * Live session variant whose minimize hides the LiveWindowManager window and brings LiveActivity
 * back, and whose finish hides that window before the shared teardown.
 */
package com.galvonex.meeting.live.unify;

import android.app.Activity;

import com.galvonex.meeting.common.core.callback.MeetingFinishCallback;
import com.galvonex.meeting.live.busi.ing.floating.LiveWindowManager;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

public class LiveMeetingOpenLive extends AbsLiveMeeting {
    public LiveMeetingOpenLive(LiveCtoModel liveCtoModel) {
        super(liveCtoModel);
    }

    @Override
    public void onMinimize(Activity activity) {
        LiveWindowManager.getInstance().hide();
        // The window is hidden first, so it is not shown alongside the relaunched live screen.
        LiveActivity.launch(activity);
    }

    @Override
    public void finish(MeetingFinishCallback callback) {
        LiveWindowManager.getInstance().hide();
        super.finish(callback);
    }
}
