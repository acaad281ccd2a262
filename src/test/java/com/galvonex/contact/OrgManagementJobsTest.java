package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.openserver.ExtraFriendSyncManager;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.melvenix.android.ui.activity.AddSonDepartmentActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The organisation's management jobs from a signed-in start, against the stand-in's company (seed.json). */
@RunWith(RobolectricTestRunner.class)
public class OrgManagementJobsTest {

    private final List<String> page = new ArrayList<>();

    @After
    public void signOut() {
        Me me = Me.get();
        me.isAdmin = 0;
        Me.put(me);
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    /** Runs the light app's bridge call from home, as its page does; what the bridge answers goes to page. */
    private BaseJsOperation callBridge(Activity home, String name, String params) throws Exception {
        JsWebView web = (JsWebView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{JsWebView.class},
                (proxy, method, args) -> {
                    if ("evaluateScript".equals(method.getName())) {
                        page.add((String) args[0]);
                    }
                    return null;
                });
        BaseJsOperation operation = OperationFactory.createOperation(home, name);
        operation.setWebView(web);
        operation.execute("xuntong:" + name + ":cb1:" + URLEncoder.encode(params, "UTF-8"), "cb1", name);
        return operation;
    }

    /** The data of the bridge's last answer to the page. */
    private JSONObject answer() throws Exception {
        String last = page.get(page.size() - 1);
        return new JSONObject(new JSONArray("[" + last.substring(last.indexOf(",") + 1, last.lastIndexOf(")")) + "]")
                .getString(0)).getJSONObject("data");
    }

    private static Activity openOrganisation() throws Exception {
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_org).performClick();
        return AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
    }

    @Test
    public void lightAppSetsTwoDepartmentHeads() throws Exception {
        Activity home = ContactJobsTest.signIn("13800003201");
        BaseJsOperation operation = callBridge(home, "setDepartmentHeader", "{\"orgId\":\"d1\"}");
        Activity org = AppStart.followUntil(home, OrganStructureActivity.class, 10000);
        Activity dept = AppStart.followUntil(org, AddSonDepartmentActivity.class, 10000);
        TextView heads = (TextView) dept.findViewById(R.id.tv_dept_headers);
        assertEquals("Heads: Han Meimei", heads.getText().toString());

        heads.performClick();
        Activity picker = AppStart.followUntil(dept, PersonContactsSelectActivity.class, 10000);
        ListView list = (ListView) picker.findViewById(R.id.lv_select_persons);
        List<String> rows = ContactJobsTest.rowsOnceShowing(list, "Li Lei");
        list.performItemClick(null, rows.indexOf("Li Lei"), 0);
        picker.findViewById(R.id.confirm_btn).performClick();
        shadowOf(dept).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Heads: Han Meimei、Li Lei", heads.getText().toString());

        dept.findViewById(R.id.btn_dept_confirm).performClick();
        shadowOf(org).receiveResult(dept.getIntent(), shadowOf(dept).getResultCode(), shadowOf(dept).getResultIntent());
        ((ActivityResultListener) operation).onActivityResult(RequestCodes.REQUEST_SET_DEPT_HEADER,
                shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        JSONObject data = answer();
        assertEquals("d1", data.getString("orgId"));
        assertEquals("Research", data.getString("orgName"));
        JSONArray headers = data.getJSONArray("headers");
        assertEquals(data.toString(), 2, headers.length());
        assertEquals("c2", headers.getJSONObject(1).getString("personId"));
    }

    @Test
    public void adminOpensOrganisationManagementAndItsEditMode() throws Exception {
        ContactJobsTest.signIn("13800003202");
        // the app keeps the admin flag that no answer of its server sets
        Me me = Me.get();
        me.isAdmin = 1;
        Me.put(me);
        Activity org = openOrganisation();
        TextView settings = (TextView) org.findViewById(R.id.tv_org_right);
        ContactJobsTest.rowsOnceShowing((ListView) org.findViewById(R.id.lv_org_items), "Research (2)");
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(View.GONE, org.findViewById(R.id.ll_org_select_bar).getVisibility());
        settings.performClick();
        Activity manage = AppStart.followUntil(org, NavOrgManagementActivity.class, 10000);

        manage.findViewById(R.id.tv_manage_org).performClick();
        Activity edit = AppStart.followUntil(manage, OrganStructureActivity.class, 10000);
        assertTrue(edit.getIntent().getBooleanExtra("intent_is_editModel", false));
        List<String> rows = ContactJobsTest.rowsOnceShowing((ListView) edit.findViewById(R.id.lv_org_items), "Research (2)");
        assertTrue(rows.toString(), rows.contains("Sales (2)"));
        assertEquals(View.GONE, edit.findViewById(R.id.tv_org_right).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_org_select_bar).getVisibility());
    }

    @Test
    public void pickersOrganisationShowsItsSelectionBar() throws Exception {
        Activity home = ContactJobsTest.signIn("13800003205");
        callBridge(home, "selectPersons", "{\"isMulti\":true}");
        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        picker.findViewById(R.id.tv_select_org).performClick();
        Activity org = AppStart.followUntil(picker, OrganStructureActivity.class, 10000);
        assertEquals(View.VISIBLE, org.findViewById(R.id.ll_org_select_bar).getVisibility());
        // shown once the organisation loads
        TextView selected = (TextView) org.findViewById(R.id.tv_org_selected);
        assertTrue(selected.getText().toString(), ReplyServer.until(() -> "Selected: 0".equals(selected.getText().toString())));
    }

    @Test
    public void lightAppPicksTwoOutsideFriendsAndNobodyIsRefused() throws Exception {
        Activity home = ContactJobsTest.signIn("13800003203");
        // as the IM's "open" command does when the outside contacts changed
        ExtraFriendSyncManager.getInstance(RuntimeEnvironment.getApplication()).updateIfNeeded("2019-12-31 00:00:00");
        BaseJsOperation operation = callBridge(home, "selectPersons", "{\"extra\":\"only\",\"isMulti\":true}");
        Activity picker = AppStart.followUntil(home, OutSideFriendsActivity.class, 10000);
        ListView list = (ListView) picker.findViewById(R.id.lv_cloudhub_all);
        assertEquals(3, ContactPickersTest.waitForRows(list));

        picker.findViewById(R.id.confirm_btn).performClick();
        assertFalse(picker.isFinishing());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getBooleanExtra("intent_is_confirm_to_end", false));
        ((ActivityResultListener) operation).onActivityResult(RequestCodes.REQUEST_SELECT_OUTSIDE_FRIENDS,
                shadowOf(picker).getResultCode(), result);
        JSONArray persons = answer().getJSONArray("persons");
        assertEquals(persons.toString(), 2, persons.length());
        assertEquals("Anna Kern", persons.getJSONObject(0).getString("name"));
        assertEquals("f3_ext", persons.getJSONObject(1).getString("personId"));
    }

    /** The picker's outside friends: Delete with nobody picked asks nothing; with one picked that friend is gone. */
    @Test
    public void pickersOutsideFriendsDeleteThePickedFriend() throws Exception {
        Activity home = ContactJobsTest.signIn("13800004761");
        StandInServer server = AppStart.startServer();
        // as the IM's "open" command does when the outside contacts changed
        ExtraFriendSyncManager.getInstance(RuntimeEnvironment.getApplication()).updateIfNeeded("2019-12-31 00:00:00");
        callBridge(home, "selectPersons", "{\"isMulti\":true,\"isShowExt\":true}");
        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        picker.findViewById(R.id.tv_select_outside).performClick();
        Activity friends = AppStart.followUntil(picker, OutSideFriendsActivity.class, 10000);
        ListView list = (ListView) friends.findViewById(R.id.lv_cloudhub_all);
        assertEquals(3, ContactPickersTest.waitForRows(list));

        friends.findViewById(R.id.tv_delete_friend).performClick();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        friends.findViewById(R.id.tv_delete_friend).performClick();
        assertTrue(ReplyServer.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        assertEquals(1, server.requests().stream().filter(r -> r.endsWith("/extcontact/deleteExtFriend")).count());
        assertEquals("Bob Marsh", ((PersonDetail) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
    }

    @Test
    public void outsideFriendsShowThatTheTeamHasRecommendedPartners() throws Exception {
        ContactJobsTest.signIn("13800004762");
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_extfriends).performClick();
        Activity friends = AppStart.followUntil(tab, ExtraFrendContactActivity.class, 10000);
        TextView status = (TextView) friends.findViewById(R.id.tv_partner_status);
        assertTrue(ReplyServer.until(() -> friends.getString(R.string.contact_partners_recommended).equals(status.getText().toString())));
        assertEquals(View.GONE, friends.findViewById(R.id.pb_partner_loading).getVisibility());
    }

    @Test
    public void peopleInNoDepartmentAreListedAndATapOpensOne() throws Exception {
        ContactJobsTest.signIn("13800003204");
        Activity org = openOrganisation();
        ListView list = (ListView) org.findViewById(R.id.lv_org_items);
        String unallotted = org.getString(R.string.org_unallot_department) + " (2)";
        List<String> rows = ContactJobsTest.rowsOnceShowing(list, unallotted);
        list.performItemClick(null, rows.indexOf(unallotted), 0);
        Activity people = AppStart.followUntil(org, XTNavOrgLastFragmentActivity.class, 10000);
        ListView persons = (ListView) people.findViewById(R.id.lv_org_last_persons);
        rows = ContactJobsTest.rowsOnceShowing(persons, "Mark Stone");
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.contains("Peter Brown"));

        persons.performItemClick(null, rows.indexOf("Mark Stone"), 0);
        Intent opened = shadowOf(people).getNextStartedActivity();
        assertEquals("com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity", opened.getComponent().getClassName());
        assertEquals("c6", opened.getStringExtra("userId"));
    }
}
