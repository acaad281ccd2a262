package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.status.PersonalWorkStatusActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My work status: the server's statuses are listed; the one tapped is sent to the server, kept as mine
 * and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkStatusTest {

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappedStatusIsSentAndBecomesMine() throws Exception {
        AppStart.startServer();
        String before = Me.get().workStatusJson;
        ReplyServer server = new ReplyServer().replyData("status/getStatus",
                "[{\"status\":\"On trip\",\"emoji\":\"T\",\"type\":\"system\"},"
                        + "{\"status\":\"In a meeting\",\"emoji\":\"M\",\"type\":\"system\"}]");
        try {
            final PersonalWorkStatusActivity page =
                    Robolectric.buildActivity(PersonalWorkStatusActivity.class).setup().get();
            final ListView list = (ListView) page.findViewById(R.id.lv_workstatus);
            await(() -> list.getAdapter().getCount() == 2);
            assertEquals(2, list.getAdapter().getCount());

            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            await(page::isFinishing);
            String sent = server.find("openaccess/user/changeStatus");
            assertNotNull(server.requests.toString(), sent);
            assertTrue(sent, sent.contains("\"status\":\"In a meeting\"") && sent.contains("\"type\":\"system\""));
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertTrue(Me.get().workStatusJson, Me.get().workStatusJson.contains("In a meeting"));
        } finally {
            server.stop();
            Me.get().setWorkStatusJson(before);
        }
    }

    /** The status of the ticked row (none: null). */
    private static String ticked(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            if (((TextView) row.getChildAt(1)).length() > 0) {
                return ((com.galvonex.contact.status.domain.StatusInfo) list.getAdapter().getItem(i)).getStatus();
            }
        }
        return null;
    }

    @Test
    public void thePickedStatusIsTickedWhenTheScreenReopens() throws Exception {
        AppStart.startServer();
        String before = Me.get().workStatusJson;
        AppStart.signInToHome("13800000393", "secret-393");
        try {
            PersonalWorkStatusActivity page = Robolectric.buildActivity(PersonalWorkStatusActivity.class).setup().get();
            ListView list = (ListView) page.findViewById(R.id.lv_workstatus);
            await(() -> list.getAdapter().getCount() == 4);
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
            await(page::isFinishing);

            page = Robolectric.buildActivity(PersonalWorkStatusActivity.class).setup().get();
            ListView reopened = (ListView) page.findViewById(R.id.lv_workstatus);
            await(() -> reopened.getAdapter().getCount() == 4);
            long end = System.currentTimeMillis() + 1000; // ... and its read of the kept status
            await(() -> System.currentTimeMillis() > end);
            assertEquals("In a meeting", ticked(reopened));
        } finally {
            AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
            Me.get().setWorkStatusJson(before);
        }
    }
}
