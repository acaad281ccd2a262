package com.galvonex.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.assistant.binder.FlowBinder;
import com.galvonex.assistant.net.model.SCardTypeFlowBean;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.assistant.util.AssistantViewUtils;
import com.galvonex.assistant.util.AssistantNavigator;
import com.galvonex.checkin.CheckinTests;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import backend.StandInServer;

/** The assistant shows the cards the robot answers with, each through its binder, and its tel link places a call. */
@RunWith(RobolectricTestRunner.class)
public class AssistantCardTest {

    private static AssistantActivity openAssistant() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AssistantNavigator.open(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AssistantActivity.class, intent).setup().get();
    }

    /** What the assistant's list shows: the texts of its rows, a line each. */
    static String shown(AssistantActivity assistant) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return texts(assistant.findViewById(R.id.rv_assistant_dialog)).trim();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 ? "\n" + ((TextView) view).getText() : "";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** Asks the open assistant and gives what its list shows once the text awaited is there. */
    static String ask(AssistantActivity assistant, String question, String awaited) throws InterruptedException {
        ((EditText) assistant.findViewById(R.id.et_assistant_input)).setText(question);
        assistant.findViewById(R.id.btn_assistant_send).performClick();
        for (int i = 0; i < 200 && !shown(assistant).contains(awaited); i++) {
            Thread.sleep(50);
        }
        return shown(assistant);
    }

    @Test
    public void cardFromTheRobotIsShown() throws Exception {
        ReplyServer server = new ReplyServer().reply("/robot-assistant/v2/intentDetect",
                "{\"success\":true,\"data\":{\"id\":\"m1\",\"show\":true,\"title\":\"Your leave balance\","
                        + "\"cardListJson\":[\"Annual leave: 5 days\"]}}");
        try {
            String shown = ask(openAssistant(), "leave balance", "Annual leave");
            assertTrue(shown, shown.contains("Your leave balance\nAnnual leave: 5 days"));
            String request = server.find("/robot-assistant/v2/intentDetect");
            assertTrue(request, request.contains("\"sentence\":\"leave balance\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cardAnswerShowsThroughItsBinder() throws Exception {
        StandInServer server = AppStart.startServer();
        CheckinTests.signIn(server, "13800000256");
        try {
            AssistantActivity assistant = openAssistant();
            // as a user does, it asks once the robot's greeting shows, so the answer comes after it
            assertTrue(ReplyServer.until(() -> shown(assistant).contains("Hello 13800000256, ask me anything.")));
            String shown = ask(assistant, "How do I ask for leave?", "Open the Leave app");
            // The stand-in's answer for "leave" is a smart-FAQ card: its binder shows the title over the content.
            assertTrue(shown, shown.endsWith("How to ask for leave\nOpen the Leave app, choose the days and send the request to your manager."));
        } finally {
            CheckinTests.signOut();
        }
    }

    /** A flow card bound where a longer one was shows only its own rows. */
    @Test
    public void reusedFlowCardShowsOnlyItsOwnRows() {
        FlowBinder.FlowViewHolder holder = new FlowBinder.FlowViewHolder(LayoutInflater.from(openAssistant())
                .inflate(R.layout.item_assistant_flow, null, false));
        SCardTypeFlowBean longer = new SCardTypeFlowBean();
        longer.setLeftTitle(Arrays.asList("Applicant", "Days", "Reason"));
        longer.setRightContent(Arrays.asList("Li Lei", "3", "Trip"));
        AssistantViewUtils.bindFlow(holder, longer);
        SCardTypeFlowBean shorter = new SCardTypeFlowBean();
        shorter.setLeftTitle(Arrays.asList("Approver"));
        shorter.setRightContent(Arrays.asList("Han Mei"));
        AssistantViewUtils.bindFlow(holder, shorter);
        assertEquals(View.VISIBLE, holder.row1.getVisibility());
        assertEquals("Han Mei", holder.rightContent1.getText().toString());
        assertEquals(View.GONE, holder.row2.getVisibility());
        assertEquals(View.GONE, holder.row3.getVisibility());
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
