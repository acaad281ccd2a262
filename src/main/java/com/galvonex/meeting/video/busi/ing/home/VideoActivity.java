package com.galvonex.meeting.video.busi.ing.home;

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
import com.galvonex.meeting.av.request.StartRequestCallback;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.video.busi.ing.helper.VideoHeartBeatHelper;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.zennonia.yzj.R;

/**
 * The video meeting screen: enters the room the start/join reply names (the creator creates it,
 * the others join), keeps its heartbeat, toggles mic, camera and speaker, and leaves.
 */
public class VideoActivity extends FragmentActivity implements View.OnClickListener {
    private static final String EXTRA_MODEL = "videoCtoModel";
    private static final String EXTRA_LOCATION = "location";
    private static final String EXTRA_ROLE = "role";

    private VideoCtoModel model;
    private TextView statusText;
    private TextView micButton;
    private TextView cameraButton;
    private TextView speakerButton;

    public static void start(Activity activity, VideoCtoModel model) {
        activity.startActivity(buildIntent(activity, model));
    }

    /** Back from the meeting bar; location is where the screen was (may be empty). */
    public static void startWithLocation(Activity activity, VideoCtoModel model, String location) {
        Intent intent = buildIntent(activity, model);
        intent.putExtra(EXTRA_LOCATION, location);
        activity.startActivity(intent);
    }

    /** Back from the minimised meeting, from any context. */
    public static void open(Context context, VideoCtoModel model, int role) {
        Intent intent = buildIntent(context, model);
        intent.putExtra(EXTRA_ROLE, role);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, VideoCtoModel model) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_video);
        model = (VideoCtoModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        statusText = (TextView) findViewById(R.id.meeting_video_status_tv);
        micButton = (TextView) findViewById(R.id.meeting_video_mic_btn);
        cameraButton = (TextView) findViewById(R.id.meeting_video_camera_btn);
        speakerButton = (TextView) findViewById(R.id.meeting_video_speaker_btn);
        micButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        findViewById(R.id.meeting_video_switch_btn).setOnClickListener(this);
        findViewById(R.id.meeting_video_quit_btn).setOnClickListener(this);
        if (model == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.meeting_video_title_tv)).setText(model.getTitle());
        VideoHeartBeatHelper.getInstance().bindSession(model.getYzjRoomId());
        if (AvMainHelper.getInstance().isEnterRoom()) {
            onEntered();
        } else {
            enterRoom();
        }
    }

    private void enterRoom() {
        statusText.setText(R.string.meeting_video_entering);
        StartRequestCallback.initProviderSdk(model.getProviderSDKAttrs());
        RoomListenerHost.RoomOptionsBuilder options = new RoomListenerHost.RoomOptionsBuilder(model.isCreator())
                .setRole(model.isCreator() ? LiveRole.LIVE_MASTER : LiveRole.LIVE_GUEST)
                .setAutoEnter(true)
                .setRoomId(parseRoomId(model.getProviderRoomId()))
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
                AvMainHelper.getInstance().enableMic(true);
                AvMainHelper.getInstance().enableCamera(true);
                AvMainHelper.getInstance().enableSpeaker(true);
                onEntered();
            }
        });
    }

    private static int parseRoomId(String roomId) {
        try {
            return Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onEntered() {
        statusText.setText(R.string.meeting_video_in_room);
        refreshButtons();
    }

    private void refreshButtons() {
        AvMainHelper helper = AvMainHelper.getInstance();
        micButton.setSelected(helper.isMicEnabled());
        cameraButton.setSelected(helper.isCameraEnabled());
        speakerButton.setSelected(helper.isSpeakerEnabled());
    }

    @Override
    public void onClick(View v) {
        AvMainHelper helper = AvMainHelper.getInstance();
        int id = v.getId();
        if (id == R.id.meeting_video_quit_btn) {
            quit();
            return;
        }
        if (!helper.isEnterRoom()) {
            return;
        }
        if (id == R.id.meeting_video_mic_btn) {
            helper.enableMic(!helper.isMicEnabled());
        } else if (id == R.id.meeting_video_camera_btn) {
            helper.enableCamera(!helper.isCameraEnabled());
        } else if (id == R.id.meeting_video_speaker_btn) {
            helper.enableSpeaker(!helper.isSpeakerEnabled());
        } else if (id == R.id.meeting_video_switch_btn) {
            helper.switchCamera();
        }
        refreshButtons();
    }

    /** Leaves the meeting: the server is told, the heartbeat stops and the room is left. */
    private void quit() {
        VideoHeartBeatHelper.getInstance().stop();
        VideoRequests.quit(model.getYzjRoomId());
        MeetingCenter.getInstance().clear();
        AvMainHelper.getInstance().destroy();
        finish();
    }
}
