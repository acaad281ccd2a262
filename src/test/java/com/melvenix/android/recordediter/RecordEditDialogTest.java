package com.melvenix.android.recordediter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The light app's recordEditer: record, pause, listen, send or cancel, through RecordEditDialog. */
@RunWith(RobolectricTestRunner.class)
public class RecordEditDialogTest {

    static class Calls implements RecordCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onRecordComplete(String localId, long len, String format, long size) {
            got.add("complete:" + format);
        }

        @Override
        public void onRecordFailed(String errMsg) {
            got.add("failed:" + errMsg);
        }
    }

    private RecordEditDialog dialog;
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        // The microphone: a 440 Hz tone, delivered at the pace a real one would.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++, n++) {
                    buf[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
                }
                return size;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new RecordEditDialog(activity);
        dialog.setCallback(calls);
        dialog.show2(60);
    }

    @After
    public void tearDown() {
        dialog.dismiss();
        ShadowAudioRecord.clearSource();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    private void record(long ms) throws InterruptedException {
        click(R.id.iv_record_start);
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        click(R.id.iv_record_start);
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void recordPauseAndListenShowsTheTake() throws Exception {
        Button send = (Button) dialog.findViewById(R.id.btn_send);
        assertEquals(View.GONE, send.getVisibility());

        click(R.id.iv_record_start);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertFalse("no sending while recording", send.isEnabled());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        click(R.id.iv_record_start);
        assertTrue(send.isEnabled());

        click(R.id.iv_record_listen);
        for (int i = 0; i < 500 && dialog.findViewById(R.id.ll_audio).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_audio).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_record).getVisibility());
        // Position/length of the take, about 1.5 s of audio.
        assertTrue(text(dialog, R.id.tv_audio_time), text(dialog, R.id.tv_audio_time).matches("00:00/00:0[12]"));
    }

    @Test
    public void aTakeOfThreeSecondsOrLessIsNotSent() throws Exception {
        record(1000);
        click(R.id.btn_send);
        assertEquals("录制时间不足三秒!", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.got.isEmpty());
    }

    @Test
    public void cancellingBeforeRecordingReportsFailure() {
        dialog.onBackPressed();
        assertEquals("[failed:用户手动取消]", calls.got.toString());
    }
}
