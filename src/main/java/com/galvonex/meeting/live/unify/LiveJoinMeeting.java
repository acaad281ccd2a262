/*
 * Joins an existing live broadcast by room id as a viewer, with a loading dialog covering the
 * start request. On success it opens the live screen, lets the base class finish the launching
 * activity and records a per-source success event, while errors the base handler leaves unhandled
 * record the matching failure event. A busy room offers to close the current meeting and retry the
 * join. A missing room is dropped from the meeting list and its final state is shown on the end
 * screen.
 */
package com.galvonex.meeting.live.unify;

import android.support.v4.app.FragmentActivity;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.meeting.av.model.AbsStartCtoModel;
import com.galvonex.meeting.av.request.MeetingCloseHelper;
import com.galvonex.meeting.common.join.AbsJoinMeeting;
import com.galvonex.meeting.common.list.MeetingListManager;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.zennonia.yzj.R;
import com.galvonex.meeting.live.busi.end.LiveEndActivity;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.meeting.live.request.LiveCtoRequest;
import com.galvonex.meeting.live.request.LiveRequestHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.request.model.LiveStateCtoModel;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.ui.dialog.MeetingDialogFragment;

public class LiveJoinMeeting extends AbsJoinMeeting {
    public LiveJoinMeeting() {
    }

    /**
     * needFinish is handed to the base class; the list item and incoming call entry points pass
     * true, while the banner uses the no-argument constructor.
     */
    public LiveJoinMeeting(boolean needFinish) {
        super(needFinish);
    }

    @Override
    protected void doJoin(final FragmentActivity activity, final String roomId) {
        // The dialog stays up until onFinish in the callback below dismisses it.
        LoadingDialogManager.getInstance().showDialog(activity,
                ContextUtils.getStringWithIds(R.string.meeting_request_format_loading, R.string.meeting_join,
                        R.string.meeting_live), true, false);

        LiveRequestHelper.startLive(roomId, new LiveCtoRequest() {
            @Override
            protected void startLiveModel(LiveCtoModel liveCtoModel) {
                super.startLiveModel(liveCtoModel);
                // false opens the live screen as a non-creator.
                LiveActivity.start(activity, liveCtoModel, false);
                // Runs after LiveActivity.start, so the new screen is already requested before the
                // calling activity may be closed.
                LiveJoinMeeting.this.finishActivity(activity);
                // The switch has no default, so join sources other than these four record no
                // success event.
                switch (LiveJoinMeeting.this.getJoinSource()) {
                    case MSG:
                        MeetingTracker.getJoinTracker().trackEvent("MeetingLive_MsgJoin_Success");
                        break;
                    case BANNER:
                        MeetingTracker.getJoinTracker().trackEvent("MeetingLive_BannerJoin_Success");
                        break;
                    case CALLING:
                        MeetingTracker.getJoinTracker().trackEvent("MeetingLive_CallingJoin_Success");
                        break;
                    case LIST:
                        MeetingTracker.getJoinTracker().trackEvent("MeetingLive_ListJoin_Success");
                        break;

                }
            }

            @Override
            public boolean handleError(NetworkException e) {
                // Tracking happens only when the base handler did not consume the error, and its
                // return value is passed through unchanged.
                boolean result = super.handleError(e);
                if (!result) {
                    switch (LiveJoinMeeting.this.getJoinSource()) {
                        case MSG:
                            MeetingTracker.getJoinTracker().trackEvent("MeetingLive_MsgJoin_Failure");
                            break;
                        case BANNER:
                            MeetingTracker.getJoinTracker().trackEvent("MeetingLive_BannerJoin_Failure");
                            break;
                        case CALLING:
                            MeetingTracker.getJoinTracker().trackEvent("MeetingLive_CallingJoin_Failure");
                            break;
                        case LIST:
                            MeetingTracker.getJoinTracker().trackEvent("MeetingLive_ListJoin_Failure");
                            break;
                        default:
                            // Reached only when result is already false, so this returns the same
                            // value as the line below and merely skips tracking.
                            return false;
                    }
                }
                return result;
            }

            @Override
            protected void onModelSuccess(AbsStartCtoModel startModel) {
                // Both success hooks cast to LiveCtoModel and share startLiveModel, so either
                // response path leads to the same launch.
                startLiveModel((LiveCtoModel) startModel);
            }

            @Override
            protected void onSuccess(Object body) {
                startLiveModel((LiveCtoModel) body);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialogManager.getInstance().dismissDialog();
            }

            @Override
            public boolean isRoomBusy() {
                // A conflict dialog takes over the busy case; the true returned below tells the
                // request callback the case is dealt with here.
                new MeetingDialogFragment
                        .Builder()
                        .setTitle(ContextUtils.getStringWithIds(R.string.meeting_request_format_conflict, R.string.meeting_join))
                        .setOnRightClickListener(new MeetingDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(MeetingDialogFragment fragment) {
                                MeetingCloseHelper.closeMeeting(new MeetingRequestCallback<String>() {
                                    @Override
                                    protected void onSuccess(String body) {
                                        super.onSuccess(body);
                                        // Retries the whole join with the same activity and room
                                        // id, which shows the loading dialog again.
                                        LiveJoinMeeting.this.doJoin(activity, roomId);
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
                // The room is removed from the cached list first, so it no longer appears as
                // joinable while its end state is fetched.
                MeetingListManager.getInstance().removeRoom(roomId);
                LiveRequestHelper.fetchLiveState(roomId, new MeetingRequestCallback<LiveStateCtoModel>() {
                    // Helper without override that forwards to the base success handling and then
                    // opens the end screen with the fetched state; only onSuccess calls it.
                    protected void handleLiveState(LiveStateCtoModel body) {
                        super.onSuccess(body);
                        LiveEndActivity.start(activity, body);
                    }

                    @Override
                    protected void onSuccess(LiveStateCtoModel body) {
                        handleLiveState(body);
                    }
                });
                // True marks the missing-room case as handled by this override.
                return true;
            }
        });
    }
}
