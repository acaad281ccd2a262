package com.galvonex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.dailog.MessageMenuHelper;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A chat message made into a schedule: the menu's work-plan item, then OK, adds the schedule on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageToScheduleTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer().reply("openaccess/schedule/add", ReplyServer.ok("{\"id\":\"s-1\"}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmedMessageBecomesASchedule() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", "g-plan").putExtra("title", "Team")).setup().get();
        RecMessageItem message = new RecMessageItem();
        message.msgId = "m-plan";
        message.groupId = "g-plan";
        message.msgType = 2;
        message.content = "review the budget";
        message.direction = 0;
        message.status = 1;
        message.fromUserId = "u-other";
        message.sendTime = "2026-12-12 10:00:00";
        Group group = new Group();
        group.groupId = "g-plan";
        group.groupType = 2;
        MessageMenuHelper menu = new MessageMenuHelper(chat);
        menu.setGroup(group);
        menu.setMessage(message);
        menu.showMessageMenu(chat.findViewById(android.R.id.content));

        View workPlan = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                chat.getString(R.string.longclick_menu_work_plan));
        assertNotNull("no work-plan item", workPlan);
        workPlan.performClick();
        ReplyServer.settle();
        MessageToScheduleDialogFragment dialog = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageToScheduleDialogFragment) {
                dialog = (MessageToScheduleDialogFragment) f;
            }
        }
        assertNotNull("schedule dialog not shown", dialog);
        dialog.getView().findViewById(R.id.tv_ok).performClick();

        String request = server.await("openaccess/schedule/add");
        assertNotNull(server.requests.toString(), request);
        JSONObject body = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals("g-plan", body.getString("groupId"));
        assertEquals("m-plan", body.getString("msgId"));
        // "Remind later", one hour: the picker's first choice.
        assertEquals(3600000L, body.getLong("startDate"));
        assertTrue(ReplyServer.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(chat.getString(R.string.im_schedule_added), ShadowToast.getTextOfLatestToast());
    }
}
