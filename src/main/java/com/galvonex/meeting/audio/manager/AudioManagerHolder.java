package com.galvonex.meeting.audio.manager;

import android.app.Activity;
import android.content.Context;

import com.galvonex.meeting.audio.delegate.AudioCallback;
import com.galvonex.meeting.audio.delegate.RecordFileDelegate;
import com.galvonex.meeting.audio.delegate.VoiceMeetingLauncher;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;

import java.io.File;

/**
 * What the voice-meeting module is given by the app at start (MeetingInitializer): the state
 * callback, the screen launcher and the recording settings; plus the Agora app id the server hands
 * out with each meeting.
 */
public class AudioManagerHolder {
    private static final AudioManagerHolder INSTANCE = new AudioManagerHolder();

    private AudioCallback audioCallback;
    private VoiceMeetingLauncher voiceMeetingLauncher;
    private RecordFileDelegate recordFileDelegate;
    private final SdkConfig sdkConfig = new SdkConfig();
    private final Config config = new Config();

    public static AudioManagerHolder getInstance() {
        return INSTANCE;
    }

    public AudioManagerHolder setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
        return this;
    }

    public AudioManagerHolder setVoiceMeetingLauncher(VoiceMeetingLauncher launcher) {
        this.voiceMeetingLauncher = launcher;
        return this;
    }

    public AudioManagerHolder setRecordFileDelegate(RecordFileDelegate delegate) {
        this.recordFileDelegate = delegate;
        return this;
    }

    public AudioCallback getAudioCallback() {
        return audioCallback;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Config getConfig() {
        return config;
    }

    /** Opens the meeting screen through the launcher; false when none was set. */
    public boolean openVoiceMeeting(Activity from, XVoiceGroup group) {
        if (voiceMeetingLauncher == null) {
            return false;
        }
        voiceMeetingLauncher.openVoiceMeeting(from, group);
        return true;
    }

    /** The Agora app id of the current meeting. */
    public static class SdkConfig {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /** Recording settings, read from the app's RecordFileDelegate (off when none was set). */
    public class Config {
        public String getRecordPath() {
            return recordFileDelegate != null ? recordFileDelegate.getRecordDir() : null;
        }

        public boolean isEnable() {
            return recordFileDelegate != null && recordFileDelegate.isEnable();
        }

        public void open(Context context, File file) {
            if (recordFileDelegate != null) {
                recordFileDelegate.openRecordFile(context, file);
            }
        }

        public void share(Context context, File file) {
            if (recordFileDelegate != null) {
                recordFileDelegate.shareRecordFile(context, file);
            }
        }
    }
}
