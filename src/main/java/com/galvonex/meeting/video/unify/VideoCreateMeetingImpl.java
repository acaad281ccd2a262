/*
 * Starts a new video meeting. requestCreate checks the video feature switch, shows a loading
 * dialog and sends the create request with a VideoStartCallback, which opens VideoActivity on
 * success. On a busy reply the user can close the current meeting, and the same request is then
 * retried with the original arguments. sendCreateRequest is a hook: it returns false here, so the
 * request goes through VideoRequests.establishMeeting, while a subclass can send its own request
 * and return true. Invite limits come from VideoLimitManager.
 */
package com.galvonex.meeting.video.unify;

import android.net.Uri;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.meeting.av.request.MeetingCloseHelper;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.zennonia.yzj.R;
import com.galvonex.meeting.video.busi.ing.helper.VideoLimitManager;
import com.galvonex.meeting.video.busi.ing.home.VideoActivity;
import com.galvonex.meeting.video.feature.VideoFeatureManager;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.VideoStartCallback;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.galvonex.ui.dialog.MeetingDialogFragment;

import java.util.List;

public class VideoCreateMeetingImpl extends AbsCreateMeetingImpl {

    @Override
    protected void requestCreate(final List<String> inviteIds, final String title, final boolean muteRing, final int fromType, final AbsCreateMeetingImpl.CreateListener listener) {
        // When video is switched off, only an informational dialog appears, and neither the
        // loading dialog nor any request starts.
        if (!VideoFeatureManager.getInstance().getFeatureSwitch().isEnabled()) {
            new MeetingDialogFragment.Builder()
                    .setTitle(R.string.meeting_video_disable_title)
                    .setTip(R.string.meeting_video_disable_tip)
                    .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                    .setSure(R.string.meeting_video_disable_submit)
                    .create()
                    .show(getActivity().getSupportFragmentManager(), MeetingDialogFragment.TAG);
            return;
        }
        // This dialog is dismissed only in the callback's onFinish below.
        LoadingDialogManager.getInstance().showDialog(getActivity(), ContextUtils.getStringWithIds(R.string.meeting_request_format_loading, R.string.meeting_create, R.string.meeting_video), true, false);
        VideoStartCallback callback = new VideoStartCallback(getActivity()) {

            // Shows a conflict dialog and returns true. A second busy reply on the retry shows the
            // dialog again.
            @Override
            public boolean isRoomBusy() {
                new MeetingDialogFragment.Builder()
                        .setTitle(ContextUtils.getStringWithIds(R.string.meeting_request_format_conflict, R.string.meeting_create))
                        .setOnRightClickListener(new MeetingDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(MeetingDialogFragment fragment) {
                                // Only a successful close retries the create, with the same
                                // invitees, title, ring flag, source and listener. Nothing is
                                // added here for a failed close.
                                MeetingCloseHelper.closeMeeting(new MeetingRequestCallback<String>() {
                                    @Override
                                    protected void onSuccess(String s) {
                                        super.onSuccess(s);
                                        VideoCreateMeetingImpl.this.requestCreate(inviteIds, title, muteRing, fromType, listener);
                                    }
                                });
                            }
                        })
                        .create()
                        .show(VideoCreateMeetingImpl.this.getActivity().getSupportFragmentManager(), MeetingDialogFragment.TAG);
                return true;
            }

            @Override
            public void onVideoStart(VideoCtoModel model) {
                // Attaches the invitees used for this request to the model before VideoActivity
                // receives it.
                model.setInvitedIds(inviteIds);
                VideoActivity.start(VideoCreateMeetingImpl.this.getActivity(), model);
                listener.onCreated();

                // The tracking event depends on isFromMessage: a message create gets the MsgCreate
                // event, and every other create counts as the light create entry.
                String type = "";
                if (VideoCreateMeetingImpl.this.isFromMessage()) {
                    type = "MeetingVideo_MsgCreate";
                } else {
                    type = "MeetingVideo_LightCreate";
                }
                MeetingTracker.forCreate().track(type);
            }

            @Override
            public void onFinish() {
                // The base onFinish runs first, then the loading dialog opened in requestCreate is
                // dismissed.
                super.onFinish();
                LoadingDialogManager.getInstance().dismissDialog();
            }
        };
        // sendCreateRequest returns false in this class, so establishMeeting is the default path.
        // A subclass that returns true has already sent its own request, and this fallback is
        // skipped.
        if (!sendCreateRequest(inviteIds, muteRing, fromType, callback)) {
            //另外一个线路
            VideoRequests.establishMeeting(inviteIds, muteRing, fromType, callback);
        }

    }

    @Override
    protected boolean isAvailable() {
        // Reports the create as always available; the video feature switch is checked in
        // requestCreate instead.
        return true;
    }

    /**
     * @return true 表示该请求直接发送出去了
     */
    protected boolean sendCreateRequest(List<String> inviteIds, boolean muteRing, int fromType, VideoStartCallback
            voipMeetingStartCallback) {
        // Sends nothing, which leaves requestCreate to call establishMeeting.
        return false;
    }

    @Override
    protected boolean isInviteCountAllowed(int inviteCount) {
        // A count equal to the limit is allowed: with a maximum of 9, a count of 9 passes and 10
        // fails.
        return inviteCount <= VideoLimitManager.getInstance().getMaxInviteCount();
    }

    @Override
    protected int getAllowedInviteCount(int inviteCount) {
        // Within the limit the base class decides the count. Over it, VideoLimitManager's invite
        // limit is returned instead.
        return isInviteCountAllowed(inviteCount) ? super.getAllowedInviteCount(inviteCount) : VideoLimitManager.getInstance().getInviteLimit();
    }

    @Override
    protected boolean isUriSupported(Uri uri) {
        // Accepts any URI.
        return true;
    }
}
