package com.galvonex.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.assistant.ui.AssistantActivity;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** The cloudhub://xiaoyun link opens the assistant, which opens a session and sends what the user types. */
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
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemeRouter.handleScheme(host, "cloudhub://xiaoyun?lightAppId=a1&recommendTitle=Leave%20request", null, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), next.getComponent().getClassName());

        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, next).setup().get();
        TextView dialog = (TextView) assistant.findViewById(R.id.tv_assistant_dialog);
        assertTrue(dialog.getText().toString().startsWith("Leave request"));
        assertTrue(String.valueOf(server.requests()), asked(server, "gateway/robot-assistant/v2/newSession"));

        ((EditText) assistant.findViewById(R.id.et_assistant_input)).setText("  weather  ");
        assistant.findViewById(R.id.btn_assistant_send).performClick();
        assertTrue(dialog.getText().toString().contains(assistant.getString(R.string.assistant_me_prefix) + "weather"));
        assertTrue(String.valueOf(server.requests()), asked(server, "gateway/robot-assistant/v2/intentDetect"));
    }
}
