package com.galvonex.meeting.audio.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.audio.delegate.AudioCallback;
import com.galvonex.meeting.audio.engine.AudioVolumeInfo;
import com.galvonex.meeting.audio.home.status.RemotePersonStatus;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.model.AudioHeartCtoModel;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.storage.RecordStorage;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.ContextUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice meeting itself: the Agora channel (join, mute, leave), the server heartbeat that says
 * who is in the meeting and whether it still runs, and the shared document. Everything it learns
 * goes to the MeetingEventListener on the main thread.
 */
public class AgoraModel {
    /** How often the meeting tells the server it is still there, and learns who else is. */
    private static final long HEARTBEAT_MS = 5000;

    public enum JoinStatus {
        STATUS_JOIN_SUCCESS,
        STATUS_JOIN_FAILED
    }

    public enum MeetingStatus {
        STATUS_OUTTIME_KICKED,
        STATUS_NETWORK_KICKED,
        STATUS_LOGOUT_KICKED,
        STATUS_CREATOR_CLOSED,
        STATUS_HOST_SPEAK,
        STATUS_FREE_SPEAK
    }

    public enum WpsShareStatus {
        STATUS_START_READY,
        STATUS_START_SUCCESS,
        STATUS_START_FAILED,
        STATUS_JOIN_FAILED,
        STATUS_STOP
    }

    public interface MeetingEventListener {
        void updatePersonList(List<AudioPersonStatus> apsList, List<RemotePersonStatus> rpsList);

        void onPersonStatusChanged(AudioPersonStatus aps, RemotePersonStatus rps);

        void onPersonSpeakingChanged(AudioPersonStatus aps, boolean connected, RemotePersonStatus rps);

        void onJoinStatus(JoinStatus status);

        void onMeetingStatus(MeetingStatus status, Object... params);

        void onWpsShareStatus(WpsShareStatus status, Object... params);

        void onVolumeChanged(List<AudioVolumeInfo.VolumeItem> volumeItems);

        void onAudioEnabled(boolean enabled);

        void onVideoEnabled(boolean enabled);

        void onNetworkQuality(int quality);

        void onSpeakerStateChanged(boolean liberatorSpeaking, boolean isSelfInGroup);
    }

    private final XVoiceGroup voiceGroup;
    private final MeetingEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AudioPersonStatus> members = new LinkedHashMap<>();
    private final PersonDetailLoader personLoader = new PersonDetailLoader();
    private RtcEngine engine;
    private boolean joined;
    private boolean started;
    private boolean audioMuted;
    private String shareChannel;

    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    private final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    joined = true;
                    listener.onJoinStatus(JoinStatus.STATUS_JOIN_SUCCESS);
                    if (TeamCache.isAutoRecordVoiceMeeting()) {
                        RecordStorage.startRecording(engine, getChannelId(), "", voiceGroup.startTime);
                    }
                }
            });
        }

        @Override
        public void onConnectionLost() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!started) {
                        return;
                    }
                    if (joined) {
                        listener.onMeetingStatus(MeetingStatus.STATUS_NETWORK_KICKED);
                    } else {
                        listener.onJoinStatus(JoinStatus.STATUS_JOIN_FAILED);
                    }
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            final List<com.galvonex.meeting.audio.engine.AudioVolumeInfo.VolumeItem> items = new ArrayList<>();
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                // uid 0 is the local user in Agora's reports.
                String account = speaker.uid == 0 ? Me.get().getUserId() : String.valueOf(speaker.uid);
                items.add(new com.galvonex.meeting.audio.engine.AudioVolumeInfo.VolumeItem(account, speaker.volume));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVolumeChanged(items);
                }
            });
        }
    };

    public AgoraModel(XVoiceGroup voiceGroup, MeetingEventListener listener) {
        this.voiceGroup = voiceGroup;
        this.listener = listener;
    }

    /** Joins the channel with the account the server gave and starts the heartbeat. */
    public void init() throws Exception {
        if (voiceGroup == null || started) {
            return;
        }
        started = true;
        AudioCallback callback = AudioManagerHolder.getInstance().getAudioCallback();
        if (callback != null) {
            callback.onAudioStart();
            callback.onChannelChanged(getChannelId());
        }
        String self = Me.get().getUserId();
        AudioPersonStatus me = new AudioPersonStatus(self, Me.get().getMe());
        members.put(self, me);
        listener.updatePersonList(Collections.singletonList(me), Collections.singletonList(RemotePersonStatus.STATUS_SPEAK));
        handler.post(heartbeatRunnable);

        String appId = AudioManagerHolder.getInstance().getSdkConfig().getAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = voiceGroup.getProviderSDKAttrs().getAppId();
        }
        engine = RtcEngine.create(ContextUtils.getContext(), appId, engineHandler);
        engine.enableAudioVolumeIndication(500, 3);
        XVoiceGroup.ProviderAccountAttrs account = voiceGroup.getProviderAccountAttrs();
        if (engine.joinChannel(account.getToken(), getChannelId(), null, account.getUid()) != 0) {
            listener.onJoinStatus(JoinStatus.STATUS_JOIN_FAILED);
        }
    }

    public void unInit() {
        leave();
        RtcEngine.destroy();
        engine = null;
    }

    public boolean isJoined() {
        return joined;
    }

    public String getChannelId() {
        return voiceGroup != null ? voiceGroup.channelId : null;
    }

    /** The creator opens (open true) or closes the mic of another member. */
    public void setMicState(String userId, boolean open) {
        AudioPersonStatus person = members.get(userId);
        if (person != null) {
            listener.onPersonStatusChanged(person, open ? RemotePersonStatus.STATUS_SPEAK : RemotePersonStatus.STATUS_MUTE);
        }
    }

    public void muteAudio() {
        setLocalMuted(true);
    }

    public void unmuteAudio() {
        setLocalMuted(false);
    }

    private void setLocalMuted(boolean muted) {
        if (engine != null) {
            engine.muteLocalAudioStream(muted);
        }
        audioMuted = muted;
        listener.onAudioEnabled(!muted);
        AudioPersonStatus me = members.get(Me.get().getUserId());
        if (me != null) {
            listener.onPersonStatusChanged(me, muted ? RemotePersonStatus.STATUS_MUTE : RemotePersonStatus.STATUS_SPEAK);
        }
    }

    /** Raises the hand: asks the host to let this user speak. */
    public void startSpeaking() {
        AudioPersonStatus me = members.get(Me.get().getUserId());
        if (me != null) {
            listener.onPersonStatusChanged(me, RemotePersonStatus.STATUS_HANDUP);
        }
    }

    public void stopSpeaking() {
        AudioPersonStatus me = members.get(Me.get().getUserId());
        if (me != null) {
            listener.onPersonStatusChanged(me, audioMuted ? RemotePersonStatus.STATUS_MUTE : RemotePersonStatus.STATUS_SPEAK);
        }
    }

    /** Tells the server this user is still in the meeting; the reply says who else is, or that it ended. */
    public void sendHeartbeat() {
        if (!started) {
            return;
        }
        AudioApi.heartbeat(getChannelId(), voiceGroup.getProviderAccountAttrs().getUid(), new MeetingRequestCallback<AudioHeartCtoModel>() {
            @Override
            protected void onSuccess(AudioHeartCtoModel result) {
                super.onSuccess(result);
                if (!started || result == null) {
                    return;
                }
                if (result.getStatus() == 0) {
                    leave();
                    AudioPersonStatus creator = members.get(voiceGroup.callCreator);
                    String name = creator != null && creator.personDetail != null ? creator.personDetail.name : "";
                    listener.onMeetingStatus(MeetingStatus.STATUS_CREATOR_CLOSED, name);
                    return;
                }
                updateMembers(result.getJoinedIds());
            }
        });
    }

    private void updateMembers(final List<String> joinedIds) {
        if (joinedIds == null) {
            return;
        }
        final String self = Me.get().getUserId();
        for (String account : new ArrayList<>(members.keySet())) {
            if (!account.equals(self) && !joinedIds.contains(account)) {
                listener.onPersonSpeakingChanged(members.remove(account), false, RemotePersonStatus.STATUS_OFFLINE);
            }
        }
        personLoader.loadPersonDetails(new ArrayList<>(members.keySet()), joinedIds, new PersonDetailLoader.LoadCallback<ArrayList<PersonDetail>>() {
            @Override
            public void onResult(boolean success, ArrayList<PersonDetail> data, String error) {
                if (!started || data == null) {
                    return;
                }
                for (PersonDetail detail : data) {
                    String account = joinedIds.contains(detail.id) ? detail.id : detail.wbUserId;
                    if (account == null || members.containsKey(account) || Me.get().isCurrentMe(account)) {
                        continue;
                    }
                    AudioPersonStatus person = new AudioPersonStatus(account, detail);
                    members.put(account, person);
                    listener.onPersonSpeakingChanged(person, true, RemotePersonStatus.STATUS_SPEAK);
                }
            }
        });
    }

    /** Asks to share a document: the screen opens the file picker, then calls setChannel. */
    public void startShare() {
        listener.onWpsShareStatus(joined ? WpsShareStatus.STATUS_START_READY : WpsShareStatus.STATUS_START_FAILED);
    }

    /** The document picked to share (its url); an empty one fails the share. */
    public void setChannel(String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            listener.onWpsShareStatus(WpsShareStatus.STATUS_START_FAILED);
            return;
        }
        shareChannel = shareUrl;
        listener.onWpsShareStatus(WpsShareStatus.STATUS_START_SUCCESS, shareUrl, Me.get().getUserId());
    }

    public void stopShare() {
        if (shareChannel != null) {
            shareChannel = null;
            listener.onWpsShareStatus(WpsShareStatus.STATUS_STOP);
        }
    }

    public void quit() {
        leave();
    }

    public void end() {
        leave();
    }

    private void leave() {
        handler.removeCallbacks(heartbeatRunnable);
        if (engine != null && started) {
            engine.leaveChannel();
        }
        if (started) {
            AudioCallback callback = AudioManagerHolder.getInstance().getAudioCallback();
            if (callback != null) {
                callback.onAudioStop();
            }
        }
        started = false;
        joined = false;
    }
}
