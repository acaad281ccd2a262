package com.galvonex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.ui.view.TimePicker;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.dailog.MessageMenuHelper;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.StandInServer;

/** A chat message made into a schedule: the menu's work-plan item, then OK, adds the schedule on the server (the stand-in keeps it). */
@RunWith(RobolectricTestRunner.class)
public class MessageToScheduleTest {

    @After
    public void signOut() {
        PreferenceStore.getInstance().setOpenToken("");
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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void confirmedMessageBecomesASchedule() throws Exception {
        StandInServer server = AppStart.startServer();
        String unique = String.format("%08d", System.nanoTime() % 100000000);
        AppStart.signInSession("plan-b-" + unique, "pw");
        String other = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null)).getResult().getString("id");
        AppStart.signInSession("plan-a-" + unique, "pw");
        YunMessage sent = new YunMessage();
        sent.content = "review the budget";
        sent.msgType = 2;
        SendRequest send = new SendRequest(server.baseUrl(), null);
        send.setParams(null, other, sent);
        JSONObject stored = new JSONObject(NetworkManager.getInstance().executeSync(send).getResult());

        String groupId = stored.getString("groupId");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", groupId).putExtra("title", "Team")).setup().get();
        RecMessageItem message = new RecMessageItem();
        message.msgId = stored.getString("msgId");
        message.groupId = groupId;
        message.msgType = 2;
        message.content = sent.content;
        message.direction = 1;
        message.status = 1;
        message.sendTime = stored.getString("sendTime");
        Group group = new Group();
        group.groupId = groupId;
        group.groupType = 1;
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
        // Laid out at 720x1280, Cancel and OK show with their words.
        View cancel = find(dialog.getView(), "Cancel");
        View ok = find(dialog.getView(), "OK");
        assertTrue(cancel != null && cancel.getHeight() > 0 && ok != null && ok.getHeight() > 0 && ok.getId() == R.id.tv_ok);
        // With a day picked (tomorrow: day, hour and minute wheels), the collaborators, Cancel and OK stay in the window, unscrolled.
        ((TimePicker) dialog.getView().findViewById(R.id.time_picker)).scrollToPosition(2);
        ReplyServer.settle();
        int window = dialog.getDialog().getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.tv_add_collabs, R.id.tv_cancel, R.id.tv_ok}) {
            View button = dialog.getView().findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(button.getHeight() + " at " + at[1] + " of " + window, button.getHeight() > 0 && at[1] >= 0 && at[1] + button.getHeight() <= window);
        }
        dialog.getView().findViewById(R.id.frame_add_collabs).performClick();
        assertEquals(PersonContactsSelectActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        ok.performClick();

        assertTrue(ReplyServer.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(chat.getString(R.string.im_schedule_added), ShadowToast.getTextOfLatestToast());
        JSONArray schedules = server.schedules("plan-a-" + unique);
        assertEquals(1, schedules.length());
        assertEquals("review the budget", schedules.getJSONObject(0).getString("content"));
        // tomorrow at 00:00, the hour and minute wheels' first choices
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000L,
                schedules.getJSONObject(0).getLong("startDate"));
    }
}
