package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.init.audio.FileShareAdapter;
import com.galvonex.search.ingroup.SearchInGroupActivity;
import com.galvonex.search.nav.SearchRouter;
import com.zennonia.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.StandInServer;

/**
 * Screens that hand something to the server: a meeting recording sent to a colleague, my edited card, a
 * search in one group's chat records.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactShareScreensTest {

    private static boolean waitFor(StandInServer server, String path) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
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
    public void recordingSharedToAColleagueIsUploaded() throws Exception {
        StandInServer server = AppStart.startServer();
        File record = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meeting.m4a");
        try (FileOutputStream out = new FileOutputStream(record)) {
            out.write(new byte[]{1, 2, 3});
        }
        Activity meeting = Robolectric.buildActivity(Activity.class).setup().get();
        new FileShareAdapter().shareRecordFile(meeting, record);
        Intent send = shadowOf(meeting).getNextStartedActivityForResult().intent;
        Activity share = Robolectric.buildActivity(ThirstIntentToPersonContactActivity.class, send).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(CloudHubContactActivity.class.getName(), pick.intent.getComponent().getClassName());

        PersonDetail colleague = new PersonDetail();
        colleague.id = "p2";
        ArrayList<PersonDetail> picked = new ArrayList<>();
        picked.add(colleague);
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("select_cloudhub_contact_result", picked));
        assertTrue(share.isFinishing());
        assertTrue(String.valueOf(server.requests()), waitFor(server, "docrest/file/uploadfile"));
    }

    @Test
    public void savedCardGoesToTheServerAndTheCardPageReloads() throws Exception {
        StandInServer server = AppStart.startServer();
        AppStart.signInSession("card-owner-" + System.nanoTime(), "pw");
        Me.get().id = "me1"; // signed in: Me stops reloading from preferences
        try {
            editCard(server);
        } finally {
            com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
        }
    }

    private static void editCard(StandInServer server) throws Exception {
        com.dornemex.eas.eclite.model.PersonInfo card = new com.dornemex.eas.eclite.model.PersonInfo();
        card.eName = "Galvonex";
        Activity edit = Robolectric.buildActivity(EditMyNameCardActivity.class,
                new Intent().putExtra("intent_card_info", card)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Galvonex", ((EditText) root.getChildAt(0)).getText().toString());
        ((EditText) root.getChildAt(2)).setText("Engineer");
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                child.performClick();
            }
        }
        assertTrue(String.valueOf(server.requests()), waitFor(server, "openaccess/extcontact/saveCustomCard"));
        long end = System.currentTimeMillis() + 5000;
        while (!edit.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void groupSearchAsksForThatGroupsRecords() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        SearchRouter.openGroupSearch(chat, "g1", "hello", "Team", false);
        Activity search = AppStart.followUntil(chat, SearchInGroupActivity.class, 10000);
        assertTrue(AppStart.screen(search), search instanceof SearchInGroupActivity);
        assertTrue(String.valueOf(server.requests()), waitFor(server, "searchInGroup.action"));
    }
}
