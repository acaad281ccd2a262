/*
 * Joins an existing video room. doJoin shows a loading dialog, sends VideoRequests.joinRoom and
 * reacts through a VideoStartCallback. A busy reply offers to close the current meeting and then
 * calls doJoin again with the same activity and room. A missing room is removed from
 * MeetingRoomCache. Success opens VideoActivity and calls onJoinSuccess. Successes and unhandled
 * failures are tracked by the join source, and onFinish dismisses the loading dialog. The boolean
 * constructor passes its flag to the base class.
 */
package com.galvonex.meeting.video.unify;

import android.support.v4.app.FragmentActivity;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.meeting.av.request.MeetingCloseHelper;
import com.galvonex.meeting.common.join.AbsJoinMeetingImpl;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.room.MeetingRoomCache;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.zennonia.yzj.R;
import com.galvonex.meeting.video.busi.ing.home.VideoActivity;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.VideoStartCallback;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.ui.dialog.MeetingDialogFragment;

public class VideoJoinMeetingImpl extends AbsJoinMeetingImpl {

    public VideoJoinMeetingImpl() {
        super();
    }

    public VideoJoinMeetingImpl(boolean isOnLooking) {
        super(isOnLooking);
    }

    @Override
    protected void doJoin(final FragmentActivity activity, final String roomId) {
        LoadingDialogManager.getInstance().showDialog(activity, ContextUtils.getStringWithIds(R.string.meeting_request_format_loading, R.string.meeting_join, R.string.meeting_video), true, false);
        // The callback is built without an activity, unlike the create path, so dialogs here use
        // the activity passed to doJoin.
        VideoRequests.joinRoom(roomId, new VideoStartCallback() {
            @Override
            public boolean isRoomBusy() {
                // Shows a conflict dialog and returns true. A second busy reply on the retried
                // join shows it again.
                new MeetingDialogFragment.Builder()
                        .setTitle(ContextUtils.getStringWithIds(R.string.meeting_request_format_conflict, R.string.meeting_join))
                        .setOnRightClickListener(new MeetingDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(MeetingDialogFragment fragment) {
                                // Only a successful close retries the join, with the same activity
                                // and roomId. This callback adds nothing on failure.
                                MeetingCloseHelper.closeMeeting(new MeetingRequestCallback<String>() {
                                    @Override
                                    protected void onSuccess(String s) {
                                        super.onSuccess(s);
                                        VideoJoinMeetingImpl.this.doJoin(activity, roomId);
                                    }
                                });
                            }
                        })
                        .create()
                        .show(activity.getSupportFragmentManager(), MeetingDialogFragment.TAG);
                return true;
            }

            @Override
            public boolean isRoomMissing() {
                // Removes roomId from MeetingRoomCache, then returns whatever the base class
                // decides.
                MeetingRoomCache.getInstance().removeRoom(roomId);
                return super.isRoomMissing();
            }

            @Override
            public void onVideoStart(final VideoCtoModel model) {
                // The meeting screen is started before onJoinSuccess reports the join.
                VideoActivity.start(activity, model);
                VideoJoinMeetingImpl.this.onJoinSuccess(activity);
                String action = "";
                // Only BANNER, CALLING and LIST sources are tracked; any other source returns
                // before tracking.
                switch (VideoJoinMeetingImpl.this.getSource()) {
                    case BANNER:
                        action = "MeetingVideo_BannerJoin_Success";
                        break;
                    case CALLING:
                        action = "MeetingVideo_CallingJoin_Success";
                        break;
                    case LIST:
                        action = "MeetingVideo_ListJoin_Success";
                        break;
                    default:
                        return;
                }
                MeetingTracker.forJoin().track(action);
            }

            @Override
            public boolean handleError(NetworkException e) {
                // Failures the base callback already handled are not tracked; only unhandled ones
                // are recorded per source.
                boolean isDeal = super.handleError(e);
                if (!isDeal) {
                    String action = "";
                    switch (VideoJoinMeetingImpl.this.getSource()) {
                        case BANNER:
                            action = "MeetingVideo_BannerJoin_Failure";
                            break;
                        case CALLING:
                            action = "MeetingVideo_CallingJoin_Failure";
                            break;
                        case LIST:
                            action = "MeetingVideo_ListJoin_Failure";
                            break;
                        default:
                            // isDeal is false on this branch, so returning false for an untracked
                            // source leaves the result unchanged.
                            return false;
                    }
                    MeetingTracker.forJoin().track(action);
                }

                return isDeal;
            }

            @Override
            public void onFinish() {
                // The base onFinish runs first, then the dialog shown at the start of doJoin is
                // dismissed.
                super.onFinish();
                LoadingDialogManager.getInstance().dismissDialog();
            }
        });
    }
}
