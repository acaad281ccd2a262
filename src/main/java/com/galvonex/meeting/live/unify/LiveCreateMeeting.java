/*
 * Creates a live broadcast for a list of invitees, showing a loading dialog while the start
 * request runs and opening the live screen as creator once it succeeds. Both success hooks of the
 * request callback funnel into startLiveModel, and onFinish dismisses the dialog. When the server
 * reports the room as busy, the user can close the current meeting, and the whole request is then
 * retried with the same arguments.
 */
package com.galvonex.meeting.live.unify;

import android.net.Uri;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.meeting.av.model.AbsStartCtoModel;
import com.galvonex.meeting.av.request.MeetingCloseHelper;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;
import com.galvonex.meeting.common.list.MeetingListManager;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.zennonia.yzj.R;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.meeting.live.request.LiveCtoRequest;
import com.galvonex.meeting.live.request.LiveRequestHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.ui.dialog.MeetingDialogFragment;

import java.util.List;

/**
 * 描述:创建视频直播
 */
public class LiveCreateMeeting extends AbsCreateMeetingImpl {
    /**
     * 创建会议
     *
     * @param invitees       参会人群体
     * @param title          主题
     * @param isWaitingHall  是否是等候大厅
     * @param secret         密级
     * @param callback       创建回调
     */
    @Override
    protected void requestCreate(List<String> invitees, String title, boolean isWaitingHall, int secret,
                                 CreateListener callback) {
        // Shown before the request starts; onFinish in the callback below is where it is
        // dismissed.
        LoadingDialogManager.getInstance().showDialog(getActivity(),
                ContextUtils.getStringWithIds(R.string.meeting_request_format_loading, R.string.meeting_create,
                        R.string.meeting_live), true, false);

        // isWaitingHall and secret are forwarded unchanged, and the anonymous callback overrides
        // decide what happens on success, on a busy room and on completion.
        LiveRequestHelper.startLiveWithInvitees(invitees, null, isWaitingHall, secret, new LiveCtoRequest() {
            @Override
            protected void startLiveModel(LiveCtoModel liveCtoModel) {
                super.startLiveModel(liveCtoModel);
                // The final true opens the live screen in creator mode, unlike the join flow,
                // which passes false.
                LiveActivity.start(LiveCreateMeeting.this.getActivity(), liveCtoModel, true);
                MeetingListManager.getInstance().refresh();
                // Creation is reported to the caller only after the screen is launched and the
                // meeting list refresh is requested.
                callback.onCreated();
                // The event name depends on whether creation started from a message; any other
                // entry point is tracked as the light create event.
                MeetingTracker.getInstance()
                        .trackEvent(LiveCreateMeeting.this.isFromMessage() ? "MeetingLive_MsgCreate" : "MeetingLive_LightCreate");
            }

            @Override
            protected void onModelSuccess(AbsStartCtoModel startModel) {
                // Both success hooks cast to LiveCtoModel, so the start response must be of that
                // type or a ClassCastException is thrown.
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
                // Returning true below marks the busy case as handled here: a conflict dialog is
                // shown, and nothing else happens unless its right button is pressed.
                new MeetingDialogFragment
                        .Builder()
                        .setTitle(ContextUtils.getStringWithIds(R.string.meeting_request_format_conflict, R.string.meeting_create))
                        .setOnRightClickListener(new MeetingDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(MeetingDialogFragment fragment) {
                                MeetingCloseHelper.closeMeeting(new MeetingRequestCallback<String>() {
                                    @Override
                                    protected void onSuccess(String body) {
                                        super.onSuccess(body);
                                        // Retries with the original arguments, which shows the
                                        // loading dialog again and can reach this busy branch
                                        // again if the room is still occupied.
                                        LiveCreateMeeting.this.requestCreate(invitees, title, isWaitingHall, secret, callback);
                                    }
                                });
                            }
                        })
                        .create()
                        .show(LiveCreateMeeting.this.getActivity().getSupportFragmentManager(), MeetingDialogFragment.TAG);
                return true;
            }
        });
    }

    /**
     * 是否支持拉群邀请
     *
     * @return true—支持 false—不支持
     */
    @Override
    protected boolean isAvailable() {
        return true;
    }

    /**
     * 调用方启动创建时传递的数据是否有效
     */
    @Override
    protected boolean isUriSupported(Uri uri) {
        // Any incoming uri is accepted, so no launch data is rejected at this step.
        return true;
    }
}
