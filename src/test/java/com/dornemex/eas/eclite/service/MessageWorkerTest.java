package com.dornemex.eas.eclite.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The IM work queue: a worker handles its messages in order of due time, drops removed ones and
 * stops at shutdown.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageWorkerTest {

    static class RecordingWorker extends MessageWorker {
        final List<Integer> handled = Collections.synchronizedList(new ArrayList<Integer>());

        @Override
        void handleMessage(Message2 msg) {
            handled.add(msg.what);
        }
    }

    private static Message2 message(int what) {
        Message2 msg = new Message2();
        msg.what = what;
        return msg;
    }

    @Test
    public void messagesRunByDueTimeAndRemovedOnesNever() throws Exception {
        RecordingWorker worker = new RecordingWorker();
        worker.sendMessageDelayed(message(3), 600);
        worker.sendMessageDelayed(message(7), 300);
        worker.sendMessageDelayed(message(5), 300);
        worker.sendMessageDelayed(message(1), 0);
        worker.removeMessages(5);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        for (int i = 0; i < 100 && worker.handled.size() < 3; i++) {
            Thread.sleep(20);
        }
        worker.shutdown();
        worker.join(2000);

        assertEquals(Arrays.asList(1, 7, 3), worker.handled);
        assertEquals(false, worker.isAlive());
    }
}
