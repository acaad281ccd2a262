package com.galvonex.meeting.audio.ui.voiceMeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.zennonia.yzj.R;

/**
 * The voice meeting screen. The meeting is handed in as the "xcallgroup" extra; the presenter
 * drives the member grid, the controls and the head.
 */
public class AgoraVoiceActivity extends FragmentActivity {
    private VoiceMeetingPresenter presenter;

    public static void start(Context from, XVoiceGroup group) {
        Intent intent = new Intent(from, AgoraVoiceActivity.class);
        intent.putExtra("xcallgroup", group);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_agora_voice);
        presenter = new VoiceMeetingPresenter(this);
        presenter.onMeetingTypeChanged();
        presenter.startMeetingController();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pauseView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroyView();
        super.onDestroy();
    }
}
