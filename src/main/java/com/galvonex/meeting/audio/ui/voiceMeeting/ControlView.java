package com.galvonex.meeting.audio.ui.voiceMeeting;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.zennonia.yzj.R;

/**
 * The buttons at the foot of the voice meeting: mic (or hand-up in host mode), speaker, share,
 * minimise and hang up.
 */
public class ControlView implements View.OnClickListener {
    private final AgoraVoiceActivity activity;
    private final VoiceMeetingPresenter presenter;
    private final TextView micButton;
    private final TextView speakerButton;
    private final TextView shareButton;
    private boolean audioEnabled = true;
    private boolean hostMode;
    private boolean handUp;
    private boolean sharing;

    public ControlView(AgoraVoiceActivity activity, VoiceMeetingPresenter presenter, XVoiceGroup group) {
        this.activity = activity;
        this.presenter = presenter;
        micButton = (TextView) activity.findViewById(R.id.agora_voice_mic_btn);
        speakerButton = (TextView) activity.findViewById(R.id.agora_voice_speaker_btn);
        shareButton = (TextView) activity.findViewById(R.id.agora_voice_share_btn);
        micButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        activity.findViewById(R.id.agora_voice_minimize_btn).setOnClickListener(this);
        activity.findViewById(R.id.agora_voice_hangup_btn).setOnClickListener(this);
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agora_voice_mic_btn) {
            if (!presenter.isSpeakingAllowed()) {
                return;
            }
            if (hostMode && !presenter.isCurrentUserCreator() && !audioEnabled) {
                // In host mode a member asks to speak instead of opening the mic.
                handUp = !handUp;
                if (handUp) {
                    presenter.checkAndStartCall();
                } else {
                    presenter.stopCall();
                }
                resetSelfMicState();
            } else if (audioEnabled) {
                presenter.muteMic();
            } else {
                presenter.unmuteMic();
            }
        } else if (id == R.id.agora_voice_speaker_btn) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            setSpeakerEnabled(!audioManager.isSpeakerphoneOn());
        } else if (id == R.id.agora_voice_share_btn) {
            if (sharing) {
                presenter.stopCamera();
            } else {
                presenter.startCamera();
            }
        } else if (id == R.id.agora_voice_minimize_btn) {
            presenter.confirmExit();
        } else if (id == R.id.agora_voice_hangup_btn) {
            presenter.showLeaveOrCloseDialog();
        }
    }

    public void refreshViews() {
        resetSelfMicState();
    }

    public void setMeetingMode(boolean meetingMode) {
        // Sharing a document is offered in a meeting only, not in a call of two.
        shareButton.setVisibility(meetingMode ? View.VISIBLE : View.GONE);
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
        if (!hostMode) {
            handUp = false;
        }
        resetSelfMicState();
    }

    public void resetSelfMicState() {
        if (handUp) {
            micButton.setText(R.string.meeting_voice_hand_down);
        } else if (hostMode && !presenter.isCurrentUserCreator() && !audioEnabled) {
            micButton.setText(R.string.meeting_voice_hand_up);
        } else {
            micButton.setText(audioEnabled ? R.string.meeting_voice_mute : R.string.meeting_voice_unmute);
        }
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        if (enabled) {
            handUp = false;
        }
        resetSelfMicState();
    }

    public void setVideoEnabled(boolean enabled) {
        sharing = enabled;
        shareButton.setSelected(enabled);
    }

    public void setSpeakerEnabled(boolean enabled) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(enabled);
        speakerButton.setSelected(enabled);
    }

    public boolean isBackConsumed() {
        return false;
    }

    public void release() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }
}
