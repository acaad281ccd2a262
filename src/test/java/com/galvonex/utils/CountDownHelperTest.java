package com.galvonex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The live screen's mic-request countdown. */
@RunWith(RobolectricTestRunner.class)
public class CountDownHelperTest {

    @Test
    public void ticksAtStartThenEachIntervalThenFinishesAndStopSilencesIt() {
        final List<String> events = new ArrayList<>();
        CountDownHelper helper = new CountDownHelper().setRepeat(false).setInterval(1000L)
                .setListener(new CountDownHelper.SimpleListener() {
                    @Override
                    public void onTick(long leftMillis, String leftTime) {
                        events.add("tick " + leftTime);
                    }

                    @Override
                    public void onIrregularTick(long left, String leftTime) {
                        events.add("left " + leftTime);
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                });
        helper.start(2500, true);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("[tick 3, left 2, left 1, finish]", events.toString());

        events.clear();
        helper.start(2500, false);
        helper.stop();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("[]", events.toString());
    }
}
