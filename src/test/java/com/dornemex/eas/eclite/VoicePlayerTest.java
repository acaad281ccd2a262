package com.dornemex.eas.eclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaPlayer;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Voice message playback: an unheard voice message whose file is not on the device is marked read once (a
 * second tap while that is pending does nothing) and nothing plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayerTest {

    @After
    public void tearDown() {
        StoreManager.reset();
    }

    @Test
    public void unheardVoiceWithoutFileIsMarkedReadOnce() throws Exception {
        RecMessageItem item = new RecMessageItem();
        item.msgId = "voice-1";
        item.msgType = 3;
        item.sendTime = "2020-01-01 10:00:00";
        MsgCacheItem.insertOrUpdate("g1", item);
        final List<String> events = new ArrayList<>();
        VoicePlayer.PlayListener listener = new VoicePlayer.PlayListener() {
            public void onError() { events.add("error"); }
            public void onCancel() { events.add("cancel"); }
            public void onPlayerReady(MediaPlayer player) { events.add("ready"); }
            public String getPublicId() { return null; }
            public void onItemStart(RecMessageItem started) { events.add("start"); }
            public void onReadStart() { events.add("readStart"); }
            public void onReadSuccess() { events.add("read"); }
            public void onCompletion(MediaPlayer mp) { events.add("done"); }
        };

        VoicePlayer.play(item, listener, RuntimeEnvironment.getApplication());
        VoicePlayer.play(item, listener, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !events.contains("read"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, MsgCacheItem.loadMsg("g1", "voice-1").status);
        assertEquals(1, count(events, "readStart"));
        assertEquals(1, count(events, "read"));
        assertEquals(0, count(events, "ready"));
        assertNull(VoicePlayer.getCurrentMsgId());
    }

    private static int count(List<String> events, String e) {
        int n = 0;
        for (String s : events) {
            n += s.equals(e) ? 1 : 0;
        }
        return n;
    }
}
