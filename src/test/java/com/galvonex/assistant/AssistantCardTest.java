package com.galvonex.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.assistant.util.AssistantNavigator;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The assistant shows the cards the robot answers with, and its tel link places a call. */
@RunWith(RobolectricTestRunner.class)
public class AssistantCardTest {

    private static AssistantActivity openAssistant() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AssistantNavigator.open(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AssistantActivity.class, intent).setup().get();
    }

    @Test
    public void cardFromTheRobotIsShown() throws Exception {
        ReplyServer server = new ReplyServer().reply("/robot-assistant/v2/intentDetect",
                "{\"success\":true,\"data\":{\"id\":\"m1\",\"show\":true,\"title\":\"Your leave balance\","
                        + "\"cardListJson\":[\"Annual leave: 5 days\"]}}");
        try {
            AssistantActivity assistant = openAssistant();
            ((EditText) assistant.findViewById(R.id.et_assistant_input)).setText("leave balance");
            assistant.findViewById(R.id.btn_assistant_send).performClick();
            TextView dialog = (TextView) assistant.findViewById(R.id.tv_assistant_dialog);
            for (int i = 0; i < 100 && !dialog.getText().toString().contains("Annual leave"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String shown = dialog.getText().toString();
            assertTrue(shown, shown.contains("Your leave balance\nAnnual leave: 5 days"));
            String request = server.find("/robot-assistant/v2/intentDetect");
            assertTrue(request, request.contains("\"sentence\":\"leave balance\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void telLinkCallsTheNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AssistantActivity assistant = openAssistant();
        assertTrue(AssistantNavigator.handleDeepLink(assistant, "cloudhub://tel?phone=4000000000"));
        Intent call = shadowOf(assistant).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
