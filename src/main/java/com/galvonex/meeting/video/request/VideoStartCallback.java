/*
 * Handles a successful establish or join reply for a video meeting. Both success hooks cast the
 * result to VideoCtoModel and funnel into onStartSuccess, which runs the parent's model handling,
 * records the meeting session and the room's video limit, then either shows a dialog when no room
 * id came back or hands the model to onVideoStart and refreshes the meeting list.
 */
package com.galvonex.meeting.video.request;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.meeting.av.model.AbsStartCtoModel;
import com.galvonex.meeting.av.request.StartRequestCallback;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.common.list.MeetingListManager;
import com.zennonia.yzj.R;
import com.galvonex.meeting.video.busi.ing.manager.VideoCountManager;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.galvonex.meeting.video.unify.VideoMeetingSession;
import com.galvonex.ui.dialog.MeetingDialogFragment;

/**
 * 视频会议 创建|加入成功后的通用处理
 */

public abstract class VideoStartCallback extends StartRequestCallback {
    /**
     * Null when built with the no-arg constructor, in which case an empty room id ends handling
     * without a dialog.
     */
    private FragmentActivity activity;

    public VideoStartCallback() {
    }

    public VideoStartCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override protected void onModelSuccess(AbsStartCtoModel model) {
        onStartSuccess((VideoCtoModel) model);
    }

    @Override protected void onSuccess(Object result) {
        onStartSuccess((VideoCtoModel) result);
    }

    protected final void onStartSuccess(VideoCtoModel model) {
        // Calls the parent's onModelSuccess directly; calling the overridden version here would
        // loop back into onStartSuccess.
        super.onModelSuccess(model);
        // The session is set only when a room id was returned and the start was accepted.
        if (!TextUtils.isEmpty(model.getYzjRoomId())) {
            MeetingCenter.getInstance().setMeeting(new VideoMeetingSession(model));
        }
        // Stored before the branch so the dialog tip, which reads the count back from
        // VideoCountManager, shows the value from this reply.
        VideoCountManager.getInstance().setMaxVideoCount(model.getMaxVideoCount());
        if (TextUtils.isEmpty(model.getYzjRoomId())) {
            if (activity == null) {
                return;
            }
            new MeetingDialogFragment.Builder().setTitle(R.string.meeting_video_select_over_title)
                    .setTip(ContextUtils.formatString(R.string.meeting_video_select_over_tip, VideoCountManager.getInstance().getMaxVideoCount()))
                    .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                    .create().show(activity.getSupportFragmentManager(), MeetingDialogFragment.TAG);
        } else {
            onVideoStart(model);
            MeetingListManager.getInstance().refresh();
        }
    }

    public abstract void onVideoStart(VideoCtoModel model);

}
