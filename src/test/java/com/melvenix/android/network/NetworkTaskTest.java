package com.melvenix.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvenix.android.network.exception.AbsException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Background tasks: run off the main thread, then success or failure on it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {

    private static void waitFor(List<String> events, int n) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runsThenReportsSuccess() throws Exception {
        final List<String> events = new ArrayList<>();
        NetworkTask.execute("x", new NetworkTask.TaskCallback<String>() {
            @Override
            public void run(String data) {
                events.add("run " + data + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onSuccess(String data) {
                events.add("success " + data);
            }
        });
        waitFor(events, 2);
        assertEquals("run x false", events.get(0));
        assertEquals("success x", events.get(1));
    }

    @Test
    public void failureReachesOnErrorAndCancelSilences() throws Exception {
        final List<String> events = new ArrayList<>();
        NetworkTask.runAsync("y", new NetworkTask.TaskCallback<String>() {
            @Override
            public void run(String data) throws AbsException {
                throw new AbsException("bad", 7);
            }

            @Override
            public void onError(String data, AbsException e) {
                events.add(e.getMsg() + " " + e.getErrorCode());
            }
        });
        waitFor(events, 1);
        assertEquals("bad 7", events.get(0));

        final String[] late = new String[1];
        int id = NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                    // cancelled
                }
            }

            @Override
            public void onSuccess(Object data) {
                late[0] = "called";
            }
        });
        NetworkTask.getInstance().getTaskManager().cancel(id, true);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(late[0]);
    }
}
