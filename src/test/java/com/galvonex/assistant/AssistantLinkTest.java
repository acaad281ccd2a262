package com.galvonex.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.checkin.CheckinTests;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** The cloudhub://xiaoyun link opens the assistant, which opens a session, asks the robot what the user types, shows its answer and follows its web jump. */
@RunWith(RobolectricTestRunner.class)
public class AssistantLinkTest {

    private static boolean asked(StandInServer server, String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String request : server.requests()) {
                if (request.endsWith(path)) {
                    return true;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void linkOpensAssistantThatTalksToTheRobot() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000255");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SchemeRouter.handleScheme(host, "cloudhub://xiaoyun?lightAppId=a1&recommendTitle=Leave%20request", null, null);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(AssistantActivity.class.getName(), next.getComponent().getClassName());

            AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, next).setup().get();
            assertTrue(AssistantCardTest.shown(assistant).startsWith("Leave request"));
            assertTrue(String.valueOf(server.requests()), asked(server, "gateway/robot-assistant/v2/newSession"));
            // the new session's greeting, which names the user, shows before the user types
            for (int i = 0; i < 200 && !AssistantCardTest.shown(assistant).contains("13800000255"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ((EditText) assistant.findViewById(R.id.et_assistant_input)).setText("  What are the check-in rules?  ");
            assistant.findViewById(R.id.btn_assistant_send).performClick();
            assertTrue(AssistantCardTest.shown(assistant).contains("What are the check-in rules?"));
            assertTrue(String.valueOf(server.requests()), asked(server, "gateway/robot-assistant/v2/intentDetect"));
            // The robot's answer (the seed's, for the words asked) shows, and its web jump opens the page.
            Intent web = null;
            for (int i = 0; i < 200 && web == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                web = shadowOf(assistant).getNextStartedActivity();
            }
            String shown = AssistantCardTest.shown(assistant);
            assertTrue(shown, shown.endsWith("Here are the check-in rules."));
            assertEquals(NewsWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(server.baseUrl() + "attendance-mobile/static/intro/index.html", web.getStringExtra("webviewUrl"));
        } finally {
            CheckinTests.signOut();
        }
    }
}
