package com.galvonex.meeting.video.busi.ing.home;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.video.busi.ing.home.vm.IVideoViewModel;
import com.galvonex.meeting.video.busi.ing.home.vm.VideoViewModelImpl;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.zennonia.yzj.R;

/**
 * The video meeting screen over its view model (VideoViewModelImpl): the model enters the room the
 * start/join reply names (the creator creates it, the others join), keeps its heartbeat and
 * people; the screen shows its state, hands the taps on (mic, camera, speaker, switch camera) and
 * leaves through it.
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
    private IVideoViewModel viewModel;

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
        viewModel = VideoViewModelImpl.get(this, model, null);
        observe();
        statusText.setText(R.string.meeting_video_entering);
        Intent intent = getIntent();
        if (AvMainHelper.getInstance().isEnterRoom()) {
            // Already in the room (back from the minimised meeting): read the state, don't join again.
            intent.putExtra("IS_FROM_SUSPENDED", true);
        }
        viewModel.initIntent(intent);
    }

    private void observe() {
        Observer<Boolean> switches = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean on) {
                if (AvMainHelper.getInstance().isEnterRoom()) {
                    statusText.setText(R.string.meeting_video_in_room);
                }
                refreshButtons();
            }
        };
        viewModel.getVideoDataInstance().getMicEnabled().observe(this, switches);
        viewModel.getVideoDataInstance().getCameraEnabled().observe(this, switches);
        viewModel.getVideoDataInstance().getSpeakerEnabled().observe(this, switches);
        VideoViewModelImpl impl = (VideoViewModelImpl) viewModel;
        impl.getEnterFailed().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String info) {
                statusText.setText(getString(R.string.meeting_video_enter_failed, info));
            }
        });
        impl.getMeetingEnded().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ended) {
                if (Boolean.TRUE.equals(ended) && !isFinishing()) {
                    MeetingCenter.getInstance().clear();
                    finish();
                }
            }
        });
    }

    private void refreshButtons() {
        AvMainHelper helper = AvMainHelper.getInstance();
        micButton.setSelected(helper.isMicEnabled());
        cameraButton.setSelected(helper.isCameraEnabled());
        speakerButton.setSelected(helper.isSpeakerEnabled());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.meeting_video_quit_btn) {
            quit();
        } else if (id == R.id.meeting_video_mic_btn) {
            viewModel.enableMic();
        } else if (id == R.id.meeting_video_camera_btn) {
            viewModel.enableCamera();
        } else if (id == R.id.meeting_video_speaker_btn) {
            viewModel.enableSpeaker();
        } else if (id == R.id.meeting_video_switch_btn) {
            viewModel.switchCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    /** Leaves the meeting through the model (the server is told, the room is left), then closes. */
    private void quit() {
        viewModel.close();
        MeetingCenter.getInstance().clear();
        finish();
    }
}
