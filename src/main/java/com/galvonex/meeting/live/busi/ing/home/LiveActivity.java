package com.galvonex.meeting.live.busi.ing.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.meeting.av.helper.RoomEntryFlow;
import com.galvonex.meeting.av.helper.RoomListenerHost;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.common.core.callback.MeetingFinishCallback;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.live.busi.ing.floating.LiveFloatManager;
import com.galvonex.meeting.live.busi.ing.helper.LiveIngHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.unify.AbsLiveMeeting;
import com.galvonex.meeting.live.unify.LiveMeetingMinimized;
import com.galvonex.meeting.live.unify.LiveMeetingOpenLive;
import com.zennonia.yzj.R;

/**
 * The live broadcast screen: the creator presents (master), the others watch. Back minimises the
 * broadcast to a floating ball; the close button ends it (creator) or leaves it (guest).
 */
public class LiveActivity extends FragmentActivity implements View.OnClickListener {
    private LiveCtoModel model;
    private boolean creator;
    private TextView statusText;

    public static void start(Activity activity, LiveCtoModel model, boolean isCreator) {
        LiveIngHelper.getInstance().set(model, isCreator);
        launch(activity);
    }

    /** Opens the broadcast the user is in again. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_live);
        model = LiveIngHelper.getInstance().getLiveCtoModel();
        creator = LiveIngHelper.getInstance().isCreator();
        if (model == null) {
            finish();
            return;
        }
        statusText = (TextView) findViewById(R.id.meeting_live_status_tv);
        ((TextView) findViewById(R.id.meeting_live_title_tv)).setText(model.getTitle());
        TextView closeButton = (TextView) findViewById(R.id.meeting_live_close_btn);
        closeButton.setText(creator ? R.string.meeting_live_end : R.string.meeting_video_quit);
        closeButton.setOnClickListener(this);
        LiveFloatManager.getInstance().hide();
        MeetingCenter.getInstance().setMeeting(new LiveMeetingOpenLive(model));
        if (AvMainHelper.getInstance().isEnterRoom()) {
            statusText.setText(R.string.meeting_live_in_room);
        } else {
            enterRoom();
        }
    }

    private void enterRoom() {
        statusText.setText(R.string.meeting_video_entering);
        int roomId;
        try {
            roomId = Integer.parseInt(model.getProviderRoomId());
        } catch (NumberFormatException e) {
            roomId = 0;
        }
        RoomListenerHost.RoomOptionsBuilder options = new RoomListenerHost.RoomOptionsBuilder(creator)
                .setRole(creator ? LiveRole.LIVE_MASTER : LiveRole.GUEST)
                .setAutoEnter(true)
                .setRoomId(roomId)
                .setUserId(model.getProviderUsrId())
                .setUserToken(model.getProviderUsrToken())
                .setCreatorUid(model.getCreatorUid());
        new RoomEntryFlow(options).setEventListener(new RoomListenerHost.RoomEventListener() {
            @Override
            public void onRetry(int retryCount) {
            }

            @Override
            public void onLoginFail(String info) {
                statusText.setText(getString(R.string.meeting_video_enter_failed, info));
            }

            @Override
            public void onEnterFail(String info) {
                statusText.setText(getString(R.string.meeting_video_enter_failed, info));
            }

            @Override
            public void onRoleEntered(int retryCount, LiveRole role) {
                if (role == LiveRole.LIVE_MASTER) {
                    AvMainHelper.getInstance().enableCamera(true);
                    AvMainHelper.getInstance().enableMic(true);
                }
                AvMainHelper.getInstance().enableSpeaker(true);
                statusText.setText(R.string.meeting_live_in_room);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes on: it is kept as the minimised meeting behind a floating ball.
        MeetingCenter.getInstance().setMeeting(new LiveMeetingMinimized(model));
        LiveFloatManager.getInstance().show();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_live_close_btn) {
            new LiveMeetingOpenLive(model).finish(new MeetingFinishCallback() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
    }
}
