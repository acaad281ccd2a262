package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.contact.CreateDeptGroupNewActivity;
import com.galvonex.contact.commperson.CommonPersonListActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.ui.view.TitleBar;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * The contact screens as the app opens them: the contacts tab, the organisation, a profile, the role picker, a
 * department's group.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private static int asked(StandInServer server, String path) {
        int times = 0;
        for (String request : server.requests()) {
            if (request.endsWith(path)) {
                times++;
            }
        }
        return times;
    }

    /** Waits until the path has been asked the number of times, and the answer has had time to arrive. */
    private static void waitFor(StandInServer server, String path, int times) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (asked(server, path) < times && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits, up to 10 s, until the condition holds. */
    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contactsTabOpensTheOrganisationWhichAsksTheServer() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_org).performClick();
        Activity org = AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
        assertTrue(AppStart.screen(org), org instanceof OrganStructureActivity);
        waitFor(server, "openaccess/contacts/getOrgAndPersons", 1);
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/contacts/getOrgAndPersons") > 0);
    }

    /**
     * A department's leader opens its group screen with the organisation's button: it lists the department's people;
     * once the group is made, the button opens its chat.
     */
    @Test
    public void departmentGroupListsItsPeople() throws Exception {
        StandInServer server = AppStart.startServer();
        // the seed's department Service names this phone as its leader's
        ContactJobsTest.signIn("13800000453");
        try {
            Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
            tab.findViewById(R.id.tv_contact_org).performClick();
            Activity org = AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
            ListView list = (ListView) org.findViewById(R.id.lv_org_items);
            list.performItemClick(null, ContactJobsTest.rowsOnceShowing(list, "Service (1)").indexOf("Service (1)"), 0);
            waitFor(server, "convers/getDeptGroupId.action", 1);
            org.findViewById(R.id.tv_org_right).performClick();
            Activity group = AppStart.followUntil(org, CreateDeptGroupNewActivity.class, 10000);
            TextView people = (TextView) group.findViewById(R.id.tv_persons);
            until(() -> people.getText().length() > 0);
            assertEquals("13800000453", people.getText().toString());

            group.findViewById(R.id.btn_create).performClick();
            until(group::isFinishing);
            shadowOf(org).receiveResult(group.getIntent(), shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
            waitFor(server, "convers/getDeptGroupId.action", 2);
            org.findViewById(R.id.tv_org_right).performClick();
            Intent chat = shadowOf(org).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertFalse(chat.getStringExtra("groupId").isEmpty());
            // the group reaches the leader's phone: a row of its name on the Messages tab, and the chat's title
            until(() -> "Service".equals(name(chat.getStringExtra("groupId"))));
            assertEquals("Service", name(chat.getStringExtra("groupId")));
            ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
            assertEquals("Service", ((TextView) opened.findViewById(R.id.im_chat_title)).getText().toString());
        } finally {
            AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
            com.dornemex.eas.eclite.commons.store.StoreManager.reset();
        }
    }

    /** The name of the group's row in the Messages tab's chat list, or null. */
    private static String name(String groupId) {
        try (Cursor c = ((AsyncTaskLoader<Cursor>) new GroupCacheDao(RuntimeEnvironment.getApplication()).getCursorLoader()).loadInBackground()) {
            while (c.moveToNext()) {
                if (groupId.equals(c.getString(c.getColumnIndex("groupId")))) {
                    return c.getString(c.getColumnIndex("groupName"));
                }
            }
        }
        return null;
    }

    @Test
    public void partnersListShowsItsTitleAndSearchClear() throws Exception {
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        // the row names the screen it opens
        assertEquals("Partners", ((TextView) tab.findViewById(R.id.tv_contact_common)).getText().toString());
        tab.findViewById(R.id.tv_contact_common).performClick();
        Activity partners = AppStart.followUntil(tab, CommonPersonListActivity.class, 10000);
        assertEquals("Partners", ((TitleBar) partners.findViewById(R.id.titlebar)).getTopTitle());
        assertNotNull(((ImageView) partners.findViewById(R.id.search_header_clear)).getDrawable());
    }

    @Test
    public void profileShowsThePersonItWasGiven() throws Exception {
        PersonDetail person = new PersonDetail();
        person.id = "p1";
        person.name = "Han Meimei";
        person.jobTitle = "Engineer";
        person.department = "R&D";
        person.defaultPhone = "13800000009";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTUserInfoFragmentNewActivity.class);
        intent.putExtra("header", person);
        Activity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, intent).setup().get();
        assertEquals("Han Meimei", ((TextView) profile.findViewById(R.id.tv_userinfo_name)).getText().toString());
        assertEquals("Engineer", ((TextView) profile.findViewById(R.id.tv_userinfo_job)).getText().toString());
        assertEquals("13800000009", ((TextView) profile.findViewById(R.id.tv_userinfo_phone)).getText().toString());
    }

    @Test
    public void rolePickerAsksTheServerForTheRolesOfTheApp() throws Exception {
        StandInServer server = AppStart.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonContactRolesActivity.class);
        intent.putExtra("intent_appid", "app1");
        intent.putExtra("intent_groupid", "g1");
        Activity roles = Robolectric.buildActivity(PersonContactRolesActivity.class, intent).setup().get();
        waitFor(server, "openaccess/roletag/getRoleByGroupIdForMobile", 1);
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/roletag/getRoleByGroupIdForMobile") > 0);
        // the roles of group g1 (seed.json)
        assertEquals(1, ((android.widget.ListView) roles.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void personPickerShowsTheGivenPersonsAndHandsTheChoiceBack() throws Exception {
        PersonDetail first = new PersonDetail();
        first.id = "p2";
        first.name = "Li Lei";
        PersonDetail second = new PersonDetail();
        second.id = "p3";
        second.name = "Lucy";
        java.util.ArrayList<PersonDetail> given = new java.util.ArrayList<PersonDetail>();
        given.add(first);
        given.add(second);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonContactsSelectActivity.class);
        intent.putExtra("selected_person_key", given);
        Activity picker = Robolectric.buildActivity(PersonContactsSelectActivity.class, intent).setup().get();
        assertEquals("Li Lei, Lucy", ((TextView) picker.findViewById(R.id.tv_selected_persons)).getText().toString());

        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultCode());
        java.util.List<?> chosen = (java.util.List<?>) com.melvenix.android.util.ObjectHolder.getInstance().getValue();
        assertEquals(2, chosen.size());
        assertEquals("p2", ((PersonDetail) chosen.get(0)).id);
    }
}
