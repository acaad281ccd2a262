package com.dornemex.eas.eclite.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dornemex.eas.eclite.support.dialog.DialogFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading UI for tasks and dialogs: the indicator shows while a task runs on a live screen and hides after;
 * a closing screen gets neither indicator nor dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingTaskTest {

    static class Recorder implements LoadingIndicator {
        final List<String> calls = new ArrayList<>();

        @Override
        public void hide() {
            calls.add("hide");
        }

        @Override
        public void show() {
            calls.add("show");
        }
    }

    static class Task extends LoadingTask<Void, Void, String> {
        String result;

        Task(Activity activity, LoadingIndicator indicator) {
            super(activity, indicator);
        }

        @Override
        protected String doInBackground(Void... params) {
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            result = s;
        }
    }

    private static void run(Task task) throws Exception {
        task.execute();
        for (int i = 0; i < 100 && task.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void indicatorShowsWhileTheTaskRunsOnlyOnALiveScreen() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Recorder live = new Recorder();
        Task task = new Task(controller.get(), live);
        run(task);
        assertEquals("done", task.result);
        assertEquals("[show, hide]", live.calls.toString());
        Dialog dialog = DialogFactory.createDialog2(controller.get(), "t", "m", "No", null, "Yes", null);
        assertTrue(dialog != null);

        controller.get().finish();
        Recorder closing = new Recorder();
        run(new Task(controller.get(), closing));
        assertEquals("[hide]", closing.calls.toString());
        assertNull(DialogFactory.createDialog2(controller.get(), "t", "m", "No", null, "Yes", null));
    }
}
