package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.commperson.CommonPersonListActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.config.ConfigHelper;
import com.galvonex.db.core.DbHelper;
import com.galvonex.db.core.DbManager;
import com.melvenix.android.dao.MelvenixProvider;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ObjectHolder;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The person pickers over the app's local person tables: colleagues, outside friends, recent contacts.
 * A tapped row comes back as the screen's result.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {

    /** Waits until the list shows rows beyond its headers and footers. */
    static int waitForRows(ListView list) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        int rows = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = list.getAdapter() == null ? 0
                    : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
            if (rows > 0) {
                break;
            }
            Thread.sleep(50);
        }
        return rows;
    }

    /** The list's empty text, when it shows, says something. */
    public static void noBlankEmptyText(Activity screen) {
        TextView empty = (TextView) screen.findViewById(R.id.tv_empty_data);
        assertTrue(empty.getVisibility() != View.VISIBLE || empty.length() > 0);
    }

    @Test
    public void colleaguePickerReturnsTheTappedColleagueOnceTheServerAllowsIt() throws Exception {
        AppStart.startServer();
        // this test's own database, without the colleagues an earlier sign-in downloaded
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
        ContentValues row = new ContentValues();
        row.put("personId", "pk_col1");
        row.put("name", "Li Lei");
        row.put("pinyin", "LILEI");
        row.put("sortLetter", "L");
        row.put("sortLetterSort", "L");
        row.put("status", 1);
        PersonCacheDao2.getInstance().bulkUpdate(Collections.singletonList(row), true, false);
        ReplyServer server = new ReplyServer().replyData("openaccess/newrest/checkMobileVisibleRangeByToken", "true");
        try {
            // as ThirstIntentToPersonContactActivity asks for one colleague
            Intent pick = new Intent(RuntimeEnvironment.getApplication(), CloudHubContactActivity.class)
                    .putExtra("intent_is_multi", false);
            Activity picker = Robolectric.buildActivity(CloudHubContactActivity.class, pick).setup().get();
            ListView list = (ListView) picker.findViewById(R.id.lv_cloudhub_all);
            assertEquals(1, waitForRows(list));
            noBlankEmptyText(picker);
            View outside = list.findViewById(R.id.ll_to_outside_friends);
            assertTrue(outside.isShown() && outside.getHeight() > 0);
            assertEquals(picker.getString(R.string.outside_friends), ((TextView) ((ViewGroup) outside).getChildAt(0)).getText().toString());
            list.performItemClick(null, list.getHeaderViewsCount(), 0);

            long end = System.currentTimeMillis() + 10000;
            while (!picker.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String asked = server.find("openaccess/newrest/checkMobileVisibleRangeByToken");
            assertNotNull(server.requests.toString(), asked);
            assertTrue(asked, asked.contains("pk_col1"));
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            List<?> chosen = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("select_cloudhub_contact_result");
            assertEquals(1, chosen.size());
            assertEquals("pk_col1", ((PersonDetail) chosen.get(0)).id);
            assertEquals("Li Lei", ((PersonDetail) chosen.get(0)).name);
        } finally {
            server.stop();
            DbHelper.getInstance().delete("PersonCacheItem", "personId=?", new String[]{"pk_col1"});
        }
    }

    @Test
    public void outsideFriendPickerReturnsTheTappedFriend() throws Exception {
        PersonDetail friend = new PersonDetail();
        friend.id = "pk_ext1" + ConfigHelper.EXT_ID_SUFFIX;
        friend.name = "Han Meimei";
        friend.extstatus = 1;
        new PersonCacheDao(RuntimeEnvironment.getApplication(), true).save(friend);
        try {
            // as the colleague picker's "outside friends" row opens it
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ExtraFrendContactActivity.class);
            Activity picker = Robolectric.buildActivity(ExtraFrendContactActivity.class, open).setup().get();
            ListView list = (ListView) picker.findViewById(R.id.lv_cloudhub_all);
            assertEquals(1, waitForRows(list));
            noBlankEmptyText(picker);
            list.performItemClick(null, list.getHeaderViewsCount(), 0);

            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            List<?> chosen = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("goto_extrafriend_contact_result");
            assertEquals(1, chosen.size());
            assertEquals(friend.id, ((PersonDetail) chosen.get(0)).id);
            assertEquals("Han Meimei", ((PersonDetail) chosen.get(0)).name);
        } finally {
            RuntimeEnvironment.getApplication().getContentResolver().delete(MelvenixProvider.outPersonUri,
                    "personId=?", new String[]{friend.id});
        }
    }

    @Test
    public void recentContactsPickerHandsBackTheTickedPerson() throws Exception {
        PersonDetail recent = new PersonDetail();
        recent.id = "pk_rec1" + ConfigHelper.EXT_ID_SUFFIX;
        recent.name = "Lucy";
        recent.extstatus = 1;
        recent.lastUseTime = "2026-01-02 10:00:00";
        PersonCacheDao2.getInstance().saveDetail(recent);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonPersonListActivity.class)
                    .putExtra("intent_is_select_model", true)
                    .putExtra("intent_is_multi", false)
                    .putExtra("intent_commonperson_list_type", 1);
            Activity picker = Robolectric.buildActivity(CommonPersonListActivity.class, open).setup().get();
            ListView list = (ListView) picker.findViewById(R.id.contact_common_persons_lv);
            assertEquals(1, waitForRows(list));
            noBlankEmptyText(picker);
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
            picker.findViewById(R.id.confirm_btn).performClick();

            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("intent_is_confirm_to_end", false));
            List<?> chosen = new ArrayList<Object>((List<?>) ObjectHolder.getInstance().getValue());
            assertEquals(1, chosen.size());
            assertEquals(recent.id, ((PersonDetail) chosen.get(0)).id);
        } finally {
            ObjectHolder.getInstance().clear();
            DbManager.getInstance().delete("PersonCacheItem", "personId=?", new String[]{recent.id});
        }
    }
}
