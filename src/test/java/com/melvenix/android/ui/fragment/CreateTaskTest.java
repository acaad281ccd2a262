package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** A task made from a message's text becomes the user's to-do; a task with no text is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTaskMadeFromAMessageShowsInTheToDoList() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13800003101", "pw-3101");
        RecMessageItem message = new RecMessageItem();
        message.msgId = "m-3101";
        message.content = "book the room for Friday";
        AppNavigator.forwardToTask(home, message);
        Activity create = AppStart.followUntil(home, CreateTaskFragment.class, 5000);
        assertEquals("book the room for Friday",
                ((EditText) create.findViewById(R.id.create_task_content)).getText().toString());
        create.findViewById(R.id.create_task_save).performClick();
        assertTrue(ReplyServer.until(create::isFinishing));

        Activity list = AppStart.followUntil(AppStart.launch("cloudhub://todolist", 0), TodoActivity.class, 20000);
        assertTrue(AppStart.screen(list), ReplyServer.until(() -> AppStart.screen(list).contains("book the room for Friday")));
    }

    @Test
    public void aTaskWithNoTextIsRefused() throws Exception {
        StandInServer server = AppStart.startServer();
        AppStart.signInToHome("13800003105", "pw-3105");
        Activity create = AppStart.followUntil(AppStart.launch("cloudhub://todonew", 0), CreateTaskFragment.class, 20000);
        int before = server.requests().size();
        ((EditText) create.findViewById(R.id.create_task_content)).setText("  ");
        create.findViewById(R.id.create_task_save).performClick();
        ReplyServer.settle();

        assertEquals(create.getString(R.string.create_task_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertFalse(server.requests().subList(before, server.requests().size()).toString().contains("task/create"));
    }
}
