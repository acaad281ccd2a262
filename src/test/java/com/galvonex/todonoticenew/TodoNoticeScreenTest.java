package com.galvonex.todonoticenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvonex.checkin.CheckinTests;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * The to-do screen of an app asks the server for the app's pending items and shows that there are none; the
 * to-do list link shows a new user's to-dos of all apps.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoNoticeScreenTest {

    @Test
    public void pendingPageLoadsTheAppsTodos() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000256");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoNoticeActivity.class);
            intent.putExtra(TodoNoticeActivity.EXTRA_APP_ID, "app7");
            TodoNoticeActivity screen = Robolectric.buildActivity(TodoNoticeActivity.class, intent).setup().get();
            View empty = null;
            for (int i = 0; i < 200; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                empty = screen.findViewById(R.id.common_nodata_view);
                if (empty != null && empty.getVisibility() == View.VISIBLE) {
                    break;
                }
            }
            assertTrue(String.valueOf(server.requests()), server.requests().toString().contains("newtodo/open/list"));
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(screen.getString(R.string.todo_notice_nodata_undo),
                    ((TextView) screen.findViewById(R.id.common_nodata_view_tips)).getText().toString());
        } finally {
            CheckinTests.signOut();
        }
    }

    @Test
    public void theToDoListLinkListsTheNewUsersToDos() throws Exception {
        AppStart.startServer();
        try {
            AppStart.signInToHome("13800003104", "pw-3104");
            Activity list = AppStart.followUntil(AppStart.launch("cloudhub://todolist", 0), TodoActivity.class, 20000);
            assertTrue(AppStart.screen(list), ReplyServer.until(() -> AppStart.screen(list).contains("Expense report to approve")
                    && AppStart.screen(list).contains("Missing check-out to explain")));
        } finally {
            AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        }
    }
}
