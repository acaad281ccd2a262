package com.galvonex.meeting.audio.ui.voiceMeeting;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.zennonia.yzj.R;

/**
 * The head of the voice meeting: title, running time, tip line, share and network state, and the
 * top button (end for the creator, leave for the others).
 */
public class AgoraTopViewGroup implements View.OnClickListener {
    private final VoiceMeetingPresenter presenter;
    private final XVoiceGroup group;
    private final TextView titleText;
    private final TextView timeText;
    private final TextView tipText;
    private final TextView shareText;
    private final TextView networkText;
    private final TextView topButton;
    private final Handler handler = new Handler();
    /** When the meeting began, on the elapsedRealtime clock. */
    private long startedAt = SystemClock.elapsedRealtime();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeText.setText(DateUtils.formatElapsedTime(getElapsedSeconds()));
            handler.postDelayed(this, 1000);
        }
    };

    public AgoraTopViewGroup(AgoraVoiceActivity activity, VoiceMeetingPresenter presenter, XVoiceGroup group) {
        this.presenter = presenter;
        this.group = group;
        titleText = (TextView) activity.findViewById(R.id.agora_voice_title_tv);
        timeText = (TextView) activity.findViewById(R.id.agora_voice_time_tv);
        tipText = (TextView) activity.findViewById(R.id.agora_voice_tip_tv);
        shareText = (TextView) activity.findViewById(R.id.agora_voice_share_tv);
        networkText = (TextView) activity.findViewById(R.id.agora_voice_network_tv);
        topButton = (TextView) activity.findViewById(R.id.agora_voice_top_btn);
        topButton.setOnClickListener(this);
        if (group != null) {
            titleText.setText(group.title);
        }
    }

    private long getElapsedSeconds() {
        return (SystemClock.elapsedRealtime() - startedAt) / 1000;
    }

    @Override
    public void onClick(View v) {
        presenter.onTopButtonClicked();
    }

    public void setTipText(String text) {
        tipText.setText(text);
        tipText.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setCreatorMode(boolean creator) {
        topButton.setText(creator ? R.string.voicemeeting_close : R.string.voicemeeting_leave);
    }

    public void setMeetingMode(boolean meetingMode) {
        if (group != null && TextUtils.isEmpty(group.title)) {
            titleText.setText(meetingMode ? R.string.voicetype_meeting : R.string.voicetype_call);
        }
    }

    public void setHostMode(boolean hostMode) {
        titleText.setSelected(hostMode);
    }

    public void setShareStatus(boolean shareIsOn, String channel) {
        shareText.setVisibility(shareIsOn ? View.VISIBLE : View.GONE);
        shareText.setText(channel);
    }

    /** How long the meeting has run already, in seconds; the clock goes on from there. */
    public void setDuration(long duration) {
        startedAt = SystemClock.elapsedRealtime() - duration * 1000;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void setNetworkPoor(boolean poor) {
        networkText.setVisibility(poor ? View.VISIBLE : View.GONE);
    }

    /** The line the floating bar shows for the minimised meeting: title and running time. */
    public String getMeetingInfo() {
        String time = DateUtils.formatElapsedTime(getElapsedSeconds());
        return group != null && !TextUtils.isEmpty(group.title) ? group.title + " " + time : time;
    }

    public void refreshTopView() {
        setCreatorMode(presenter.isCurrentUserCreator());
    }

    public void release() {
        handler.removeCallbacks(tick);
    }
}
