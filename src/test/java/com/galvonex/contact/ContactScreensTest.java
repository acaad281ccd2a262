package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.contact.CreateDeptGroupNewActivity;
import com.galvonex.contact.commperson.CommonPersonListActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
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

    private static boolean asked(StandInServer server, String path) {
        for (String request : server.requests()) {
            if (request.endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(StandInServer server, String path) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!asked(server, path) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void contactsTabOpensTheOrganisationWhichAsksTheServer() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_org).performClick();
        Activity org = AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
        assertTrue(AppStart.screen(org), org instanceof OrganStructureActivity);
        waitFor(server, "openaccess/contacts/getOrgAndPersons");
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/contacts/getOrgAndPersons"));
    }

    /** A department's group screen, as its admin opens it from the organisation, lists the department's people. */
    @Test
    public void departmentGroupListsItsPeople() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("13800000453", "pw");
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateDeptGroupNewActivity.class)
                    .putExtra("intent_from_org_name", "Research").putExtra("intent_from_current_persons_count", "2")
                    .putExtra("intent_fron_orgid", "d1");
            Activity group = Robolectric.buildActivity(CreateDeptGroupNewActivity.class, open).setup().get();
            TextView people = (TextView) group.findViewById(R.id.tv_persons);
            for (long end = System.currentTimeMillis() + 10000; people.getText().length() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals("Han Meimei, Li Lei", people.getText().toString());
        } finally {
            com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
        }
    }

    @Test
    public void partnersListShowsItsTitleAndSearchClear() throws Exception {
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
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
        waitFor(server, "openaccess/roletag/getRoleByGroupIdForMobile");
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/roletag/getRoleByGroupIdForMobile"));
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
