package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.storage.RecordStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.agora.rtc.RtcEngine;

/** Voice meeting recordings: each is saved per user and channel; week-old recordings are removed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    /** The engine as the meeting holds it: it records to the path it is given. */
    private static class RecordingEngine extends RtcEngine {
        final List<String> paths = new ArrayList<>();

        @Override
        public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            return 0;
        }

        @Override
        public int leaveChannel() {
            return 0;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            return 0;
        }

        @Override
        public int enableAudioVolumeIndication(int interval, int smooth) {
            return 0;
        }

        @Override
        public int startAudioRecording(String filePath, int quality) {
            paths.add(filePath);
            return 0;
        }
    }

    @Test
    public void recordingIsNamedByStartAndChannelAndOldRecordsGo() throws Exception {
        Me.get().id = "me";
        Me.get().userId = "me";
        File root = new File(AudioManagerHolder.getInstance().getConfig().getRecordPath());
        File old = new File(root, "me/1701011200__ch0.aac");
        File recent = new File(root, "someone/1701021200__ch0.aac");
        old.getParentFile().mkdirs();
        recent.getParentFile().mkdirs();
        assertTrue(old.createNewFile() && recent.createNewFile());
        assertTrue(old.setLastModified(System.currentTimeMillis() - 8 * DateUtils.DAY_IN_MILLIS));

        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2024-03-15 10:30").getTime();
        RecordingEngine engine = new RecordingEngine();
        assertTrue(RecordStorage.startRecording(engine, "ch1", "", start));
        String stamp = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault()).format(new Date(start));
        assertEquals(new File(root, "me/" + stamp + "__ch1.aac").getAbsolutePath(), engine.paths.get(0));

        for (int i = 0; i < 100 && old.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(recent.delete());
    }
}
