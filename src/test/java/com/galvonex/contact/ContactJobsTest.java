package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.EmailLoginFragment;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.ui.invites.InvitesPhoneNumberActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.forwardingselect.SearchCommonActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.ui.view.TitleBar;
import com.galvonex.contact.status.PersonalWorkStatusActivity;
import com.galvonex.userdetail.SetProfileActivity;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.extfriends.ExtfriendTagsDetailActivity;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.contact.role.activitys.RoleGroupInfoActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.melvenix.android.ReplyServer;
import com.galvonex.contact.cooperativespace.activitys.LinkSpaceListActivity;
import com.galvonex.ui.activity.ShareToWxCreateGroupActivity;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.dao.GroupCacheDao;
import org.robolectric.shadows.ShadowToast;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.im.chat.ui.ChatActivity;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.AppDetailActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

/** The contact jobs from a signed-in start, against the stand-in's company (seed.json). */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        // ... and the colleague directory its sign-in downloaded goes with this test's database.
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    /** Signs in on the login screen as a user does; returns the home screen. */
    static Activity signIn(String account) throws Exception {
        StandInServer server = AppStart.startServer();
        Activity login = AppStart.launch(null, 8000);
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = AppStart.followUntil(login, LoginActivity.class, 20000);
        }
        AppStart.signIn(login, account, "secret");
        Activity home = AppStart.followUntil(login, HomeMainFragmentActivity.class, 30000);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        // the pickers list the colleague directory that the sign-in downloads
        ReplyServer.until(() -> Cache.getLastUpdatePersonInfoUpdateTime() != null);
        return home;
    }

    /** The list's row texts, once it shows one holding the text (or after 10 s). */
    static List<String> rowsOnceShowing(ListView list, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<String> rows = new ArrayList<>();
        while (System.currentTimeMillis() < end && !rows.contains(text)) {
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                rows.add(item instanceof SearchInfo ? ((TextView) list.getAdapter().getView(i, null, list)).getText().toString()
                        : String.valueOf(item));
            }
            Thread.sleep(50);
        }
        return rows;
    }

    @Test
    public void orgTreeShowsADepartmentsPeopleAndATapOpensOne() throws Exception {
        signIn("13800002201");
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_org).performClick();
        Activity org = AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
        ListView list = (ListView) org.findViewById(R.id.lv_org_items);
        List<String> rows = rowsOnceShowing(list, "Research (2)");
        list.performItemClick(null, rows.indexOf("Research (2)"), 0);

        rows = rowsOnceShowing(list, "Li Lei");
        assertTrue(rows.toString(), rows.contains("Han Meimei"));
        list.performItemClick(null, rows.indexOf("Li Lei"), 0);
        Intent opened = shadowOf(org).getNextStartedActivity();
        assertEquals("com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity", opened.getComponent().getClassName());
        assertEquals("c2", opened.getStringExtra("userId"));
    }

    @Test
    public void colleagueSearchFindsTheServersMatchingPeople() throws Exception {
        signIn("13800002202");
        // A colleague who joins after this phone downloaded the directory: only the server knows her.
        OauthRequest join = new OauthRequest(null);
        join.userName = "Lina Chen";
        join.passWord = "secret";
        assertTrue(NetworkManager.getInstance().executeSync(join).isSuccess());
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_search).performClick();
        Activity search = AppStart.followUntil(tab, SearchMainActivity.class, 10000);
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("li");
        List<String> rows = rowsOnceShowing((ListView) search.findViewById(R.id.search_listview), "Lina Chen");
        assertTrue(rows.toString(), rows.contains("Li Lei") && rows.contains("Lily Zhang"));
        // each person once, though both the server and the phone found them
        assertEquals(rows.toString(), new java.util.HashSet<>(rows).size(), rows.size());
    }

    @Test
    public void globalSearchFindsAnUploadedFileAndAnAppAndATapOpensEach() throws Exception {
        signIn("13800002209");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "expenses-march.txt");
        FileUtils.writeStringToFile(file, "taxi 12", StandardCharsets.UTF_8);
        SendShareLocalFileRequest upload = new SendShareLocalFileRequest(null);
        upload.setFilePaths(Arrays.asList(file.getPath()));
        assertTrue(NetworkManager.getInstance().executeSync(upload).isSuccess());
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_search).performClick();
        Activity search = AppStart.followUntil(tab, SearchMainActivity.class, 10000);
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("expense");

        search.findViewById(R.id.tv_tab_file).performClick();
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        list.performItemClick(null, rowsOnceShowing(list, "expenses-march.txt").indexOf("expenses-march.txt"), 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("expenses-march.txt", ((KdFileInfo) opened.getSerializableExtra("previewfile")).getFileName());

        search.findViewById(R.id.tv_tab_app).performClick();
        list = (ListView) search.findViewById(R.id.search_listview);
        List<String> rows = rowsOnceShowing(list, "Expenses");
        assertEquals(Arrays.asList("Expenses"), rows);
        list.performItemClick(null, 0, 0);
        opened = shadowOf(search).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10101", ((PortalModel) opened.getSerializableExtra("portal")).getAppId());
    }

    @Test
    public void orgSearchWorksWithoutGlobalSearchOpenedFirst() throws Exception {
        signIn("13800002203");
        SearchPresenterHolder.setPresenter(null);
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_org).performClick();
        Activity org = AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
        org.findViewById(R.id.tv_org_search).performClick();
        Activity search = AppStart.followUntil(org, SearchCommonActivity.class, 10000);
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("lucy");
        List<String> rows = rowsOnceShowing((ListView) search.findViewById(R.id.search_listview), "Lucy Wang");
        assertTrue(rows.toString(), rows.contains("Lucy Wang"));
    }

    @Test
    public void addressBookOpensWithNoContacts() throws Exception {
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_mobile).performClick();
        Activity book = AppStart.followUntil(tab, CloudHubContactActivity.class, 10000);
        AppStart.followFrom(book, 1000);
        TextView empty = (TextView) book.findViewById(R.id.tv_empty_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(book.getString(R.string.contact_cloudhub_empty_default), empty.getText().toString());
    }

    @Test
    public void registerAndEmailLoginAreReachableFromTheLoginScreen() throws Exception {
        AppStart.startServer();
        Activity login = AppStart.launch(null, 8000);
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = AppStart.followUntil(login, LoginActivity.class, 20000);
        }
        login.findViewById(R.id.tv_login_register).performClick();
        assertEquals(ECRegisterRealActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        login.findViewById(R.id.tv_login_by_email).performClick();
        AppStart.followFrom(login, 500);
        assertTrue(((LoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag(EmailLoginFragment.class.getSimpleName()).isVisible());
    }

    /** A light app's page calls selectPersons with the params; what the bridge answers it goes to page. */
    private static BaseJsOperation selectPersons(Activity home, String params, List<String> page) throws Exception {
        JsWebView web = (JsWebView) Proxy.newProxyInstance(ContactJobsTest.class.getClassLoader(), new Class<?>[]{JsWebView.class},
                (proxy, method, args) -> {
                    if ("evaluateScript".equals(method.getName())) {
                        page.add((String) args[0]);
                    }
                    return null;
                });
        BaseJsOperation operation = OperationFactory.createOperation(home, "selectPersons");
        operation.setWebView(web);
        operation.execute("xuntong:selectPersons:cb1:" + URLEncoder.encode(params, "UTF-8"), "cb1", "selectPersons");
        return operation;
    }

    /** The picker's result handed to the operation; answers the persons the page then got. */
    private static JSONArray answeredPersons(BaseJsOperation operation, Activity picker, List<String> page) throws Exception {
        ((ActivityResultListener) operation).onActivityResult(RequestCodes.REQUEST_SELECT_PERSONS,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String answer = page.get(page.size() - 1);
        return new JSONObject(new JSONArray("[" + answer.substring(answer.indexOf(",") + 1, answer.lastIndexOf(")")) + "]")
                .getString(0)).getJSONObject("data").getJSONArray("persons");
    }

    @Test
    public void lightAppPicksTwoColleagues() throws Exception {
        Activity home = signIn("13800002204");
        List<String> page = new ArrayList<>();
        BaseJsOperation operation = selectPersons(home, "{\"isMulti\":true}", page);

        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        ListView list = (ListView) picker.findViewById(R.id.lv_select_persons);
        List<String> rows = rowsOnceShowing(list, "Li Lei");
        // a filter, then cleared: everyone again
        EditText filter = (EditText) picker.findViewById(R.id.txtSearchedit);
        filter.setText("Lucy");
        assertEquals(1, list.getAdapter().getCount());
        filter.setText("");
        assertEquals(rows.size(), list.getAdapter().getCount());
        list.performItemClick(null, rows.indexOf("Han Meimei"), 0);
        list.performItemClick(null, rows.indexOf("Li Lei"), 0);
        picker.findViewById(R.id.confirm_btn).performClick();

        JSONArray persons = answeredPersons(operation, picker, page);
        assertEquals(persons.toString(), 2, persons.length());
        assertEquals("Han Meimei", persons.getJSONObject(0).getString("name"));
        assertEquals("c2", persons.getJSONObject(1).getString("openId"));
        assertTrue(persons.toString(), persons.getJSONObject(1).getString("avatarUrl").endsWith("/photo/load?userId=c2"));
    }

    @Test
    public void lightAppPicksTwoPeopleOfALinkedSpace() throws Exception {
        Activity home = signIn("13800002231");
        List<String> page = new ArrayList<>();
        BaseJsOperation operation = selectPersons(home, "{\"isMulti\":true,\"isShowEcosphere\":true}", page);
        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        View entry = picker.findViewById(R.id.tv_select_linkspace);
        for (long end = System.currentTimeMillis() + 10000; entry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();

        Activity space = AppStart.followUntil(picker, LinkSpaceListActivity.class, 10000);
        ListView list = (ListView) space.findViewById(R.id.contact_common_persons_lv);
        List<String> rows = names(list, "Sun Hao");
        assertEquals(Arrays.asList("Zhao Min", "Qian Yu", "Sun Hao"), rows);
        // nobody picked: no confirm
        assertFalse(space.findViewById(R.id.confirm_btn).isEnabled());
        ((EditText) space.findViewById(R.id.txtSearchedit)).setText("Qian");
        assertEquals(Arrays.asList("Qian Yu"), names(list, "Qian Yu"));
        ((EditText) space.findViewById(R.id.txtSearchedit)).setText("");
        list.performItemClick(null, rows.indexOf("Zhao Min"), 0);
        list.performItemClick(null, rows.indexOf("Sun Hao"), 0);
        space.findViewById(R.id.confirm_btn).performClick();
        shadowOf(picker).receiveResult(space.getIntent(), shadowOf(space).getResultCode(), shadowOf(space).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        JSONArray persons = answeredPersons(operation, picker, page);
        assertEquals(persons.toString(), 2, persons.length());
        assertEquals("Zhao Min", persons.getJSONObject(0).getString("name"));
        assertEquals("Sun Hao", persons.getJSONObject(1).getString("name"));
        assertEquals("sp1", persons.getJSONObject(0).getString("openId"));
        assertEquals("sp3", persons.getJSONObject(1).getString("openId"));
    }

    @Test
    public void weChatGroupShareCreatesTheGroupOfThePickedIdsAndSharesItsLink() throws Exception {
        Activity home = signIn("13800002232");
        // as the picker hands over its picked ids
        ObjectHolder.getInstance().setValue(new ArrayList<>(Arrays.asList("c1", "c2")));
        Activity share = AppStart.follow(new Intent(home, ShareToWxCreateGroupActivity.class), 0);
        // the share screen takes them out, so no later screen reads them as its own
        assertNull(ObjectHolder.getInstance().getValue());
        assertEquals("Han Meimei, Li Lei", ((TextView) share.findViewById(R.id.share_wx_create_group_persons)).getText().toString());
        ((EditText) share.findViewById(R.id.share_wx_create_group_name)).setText("Launch");
        share.findViewById(R.id.share_wx_create_group_confirm).performClick();

        for (long end = System.currentTimeMillis() + 10000; !share.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(share.isFinishing());
        String asked = AppStart.startServer().requests().toString();
        assertTrue(asked, asked.contains("convers/v2/createGroup.action") && asked.contains("convers/groupInviteUrl.action"));
        Group made = null;
        for (Group g : GroupCacheDao.loadGroups(false)) {
            made = "Launch".equals(g.groupName) ? g : made;
        }
        assertEquals(Arrays.asList("c1", "c2"), GroupCacheDao.loadParticipantIds(made.groupId));
        // the link goes to WeChat, which this host does not have
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }

    /** The names a person list shows, once it shows the name (or after 10 s). */
    private static List<String> names(ListView list, String name) throws Exception {
        List<String> rows = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; !rows.contains(name) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(((PersonDetail) list.getAdapter().getItem(i)).name);
            }
        }
        return rows;
    }

    @Test
    public void pickerCreatesAGroupChatOfTwoColleagues() throws Exception {
        Activity home = signIn("13800002205");
        Intent create = new Intent(home, PersonContactsSelectActivity.class).putExtra("grouplist", "create");
        Activity picker = AppStart.follow(create, 0);
        ListView list = (ListView) picker.findViewById(R.id.lv_select_persons);
        List<String> rows = rowsOnceShowing(list, "Lucy Wang");
        list.performItemClick(null, rows.indexOf("Lily Zhang"), 0);
        list.performItemClick(null, rows.indexOf("Lucy Wang"), 0);
        picker.findViewById(R.id.confirm_btn).performClick();

        Activity chat = AppStart.followUntil(picker, ChatActivity.class, 10000);
        assertTrue(AppStart.screen(chat), chat instanceof ChatActivity);
        Group group = (Group) chat.getIntent().getSerializableExtra("header");
        assertTrue(group.paticipantIds.toString(), group.paticipantIds.size() == 2
                && group.paticipantIds.containsAll(Arrays.asList("c3", "c4")));
    }

    /** The picker's Roles (the company has role tags) lead through a role group and its role to the role's people. */
    @Test
    public void pickersRolesLeadToARolesPeople() throws Exception {
        Activity home = signIn("13600004001");
        StandInServer server = AppStart.startServer();
        List<String> page = new ArrayList<>();
        BaseJsOperation operation = selectPersons(home, "{\"isMulti\":true}", page);
        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        assertTrue(ReplyServer.until(() -> server.requests().toString().contains("isCompanyHasRoleTag")));
        ReplyServer.settle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_select_roles).getVisibility());
        picker.findViewById(R.id.tv_select_roles).performClick();
        Activity groups = AppStart.followUntil(picker, RoleGroupsMainActivity.class, 10000);
        ListView list = (ListView) groups.findViewById(R.id.mListView);
        assertTrue(ReplyServer.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // the seed's first group, Management
        Activity roles = AppStart.followUntil(groups, PersonContactRolesActivity.class, 10000);
        ListView roleList = (ListView) roles.findViewById(R.id.mListView);
        assertEquals(Arrays.asList("Managers"), rowsOnceShowing(roleList, "Managers"));
        roleList.performItemClick(null, 0, 0);
        Activity people = AppStart.followUntil(roles, ExtfriendTagsDetailActivity.class, 10000);
        assertEquals("Managers", ((TitleBar) people.findViewById(R.id.titlebar)).getTopTitle());
        ListView members = (ListView) people.findViewById(R.id.lv_tags_persons);
        List<String> names = new ArrayList<>();
        ReplyServer.until(() -> {
            names.clear();
            for (int i = members.getHeaderViewsCount(); i < members.getAdapter().getCount() - members.getFooterViewsCount(); i++) {
                names.add(((PersonDetail) members.getAdapter().getItem(i)).name);
            }
            return names.size() == 2;
        });
        assertEquals(Arrays.asList("Han Meimei", "Lucy Wang"), names);
        assertFalse(people.findViewById(R.id.ll_add_tagpersons).isShown());
        // one picked and confirmed: back through the role and its group, the picker ends with it
        members.performItemClick(null, members.getHeaderViewsCount() + 1, 0);
        people.findViewById(R.id.confirm_btn).performClick();
        for (Activity[] step : new Activity[][]{{roles, people}, {groups, roles}, {picker, groups}}) {
            assertTrue(step[1].isFinishing());
            shadowOf(step[0]).receiveResult(step[1].getIntent(), shadowOf(step[1]).getResultCode(), shadowOf(step[1]).getResultIntent());
        }
        assertEquals("Lucy Wang", answeredPersons(operation, picker, page).getJSONObject(0).getString("name"));
    }

    /** The picker's Phone contacts: a number typed there is picked, and the title bar's back (or the system back) hands the picks back. */
    @Test
    public void pickersPhoneContactsBackHandsBackThePicks() throws Exception {
        Activity home = signIn("13710005001");
        selectPersons(home, "{\"isMulti\":true,\"isShowExt\":true}", new ArrayList<>());
        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        TextView picked = (TextView) picker.findViewById(R.id.tv_selected_persons);
        String[][] typed = {{"Wu Tao", "13710005002", "Wu Tao"}, {"Zhou Li", "13710005003", "Wu Tao, Zhou Li"}};
        for (String[] one : typed) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a tap again, not a repeat
            picker.findViewById(R.id.tv_select_mobile_contact).performClick();
            Activity contacts = AppStart.followUntil(picker, CloudHubContactActivity.class, 10000);
            assertEquals("Phone contacts", ((TitleBar) contacts.findViewById(R.id.titlebar)).getTopTitle());
            contacts.findViewById(R.id.ll_to_mobile_input).performClick();
            Activity input = AppStart.followUntil(contacts, InvitesPhoneNumberActivity.class, 10000);
            ViewGroup form = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(one[0]);
            ((EditText) form.getChildAt(1)).setText(one[1]);
            form.getChildAt(2).performClick();
            shadowOf(contacts).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
            if (one == typed[0]) {
                ((TitleBar) contacts.findViewById(R.id.titlebar)).getTopLeftBtn().performClick();
            } else {
                contacts.onBackPressed();
            }
            assertTrue(contacts.isFinishing());
            shadowOf(picker).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
            assertTrue(picked.getText().toString(), ReplyServer.until(() -> one[2].equals(picked.getText().toString())));
        }
    }

    /** The phone's address book: two colleagues' numbers (accounts), a seed colleague's (Li Lei's) and a stranger's. */
    public static class Book extends MobileContactPickerTest.Phones {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1", "sort_key"});
            cursor.addRow(new Object[]{"Wu Tao", "13710009002", "wu tao"});
            cursor.addRow(new Object[]{"Zhou Li", "137 1000 9003", "zhou li"});
            cursor.addRow(new Object[]{"Li Lei", "13900000002", "li lei"});
            cursor.addRow(new Object[]{"Stranger", "13710009099", "stranger"});
            return cursor;
        }
    }

    /** The picker's Phone contacts list the address book's accounts, with room and one OK; the two picked go back to the caller. */
    @Test
    public void pickersPhoneContactsListTheAddressBooksAccounts() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("13710009002", "secret");
        AppStart.signInSession("13710009003", "secret");
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
        Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
        Activity home = signIn("13710009001");
        List<String> page = new ArrayList<>();
        BaseJsOperation operation = selectPersons(home, "{\"isMulti\":true,\"isShowExt\":true}", page);
        Activity picker = AppStart.followUntil(home, PersonContactsSelectActivity.class, 10000);
        assertTrue(picker.findViewById(R.id.tv_select_mobile_contact).isShown());
        picker.findViewById(R.id.tv_select_mobile_contact).performClick();
        Activity contacts = AppStart.followUntil(picker, CloudHubContactActivity.class, 10000);
        ListView list = (ListView) contacts.findViewById(R.id.lv_cloudhub_all);
        List<String> phones = new ArrayList<>();
        ReplyServer.until(() -> {
            phones.clear();
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                phones.add(((PersonDetail) list.getAdapter().getItem(i)).defaultPhone);
            }
            return phones.size() == 3;
        });
        assertEquals(Arrays.asList("13900000002", "13710009002", "13710009003"), phones);

        AppStart.layOut(contacts);
        assertTrue(AppStart.screen(contacts), list.getHeight() > 0 && contacts.findViewById(R.id.ll_to_mobile_input).getHeight() > 0);
        assertFalse(contacts.findViewById(R.id.confirm_btn).isShown());
        View ok = ((ViewGroup) ((ViewGroup) contacts.findViewById(R.id.layout_detail_bottom)).getChildAt(0)).getChildAt(1);
        assertTrue(ok.isShown() && ok.getHeight() > 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        ok.performClick();
        assertTrue(contacts.isFinishing());
        shadowOf(picker).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        TextView picked = (TextView) picker.findViewById(R.id.tv_selected_persons);
        assertTrue(picked.getText().toString(), ReplyServer.until(() -> "Li Lei, 13710009003".equals(picked.getText().toString())));
        JSONArray persons = answeredPersons(operation, picker, page);
        assertEquals(persons.toString(), 2, persons.length());
        assertEquals(persons.toString(), "c2", persons.getJSONObject(0).getString("openId"));
        assertEquals(persons.toString(), "13710009003", persons.getJSONObject(1).getString("name"));
        assertTrue(persons.toString(), persons.getJSONObject(1).getString("openId").matches("u\\d+"));
    }

    /** Signs in, opens the contacts tab's Colleagues and taps the colleague of the name; answers the tab and Colleagues. */
    private static Activity[] tapColleague(String account, String name) throws Exception {
        signIn(account);
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_mobile).performClick();
        Activity colleagues = AppStart.followUntil(tab, CloudHubContactActivity.class, 10000);
        ListView list = (ListView) colleagues.findViewById(R.id.lv_cloudhub_all);
        int[] row = {-1};
        assertTrue(ReplyServer.until(() -> {
            for (int i = list.getHeaderViewsCount(); row[0] < 0 && i < list.getAdapter().getCount(); i++) {
                row[0] = name.equals(((PersonDetail) list.getAdapter().getItem(i)).name) ? i : -1;
            }
            return row[0] >= 0;
        }));
        list.performItemClick(null, row[0], 0);
        return new Activity[]{tab, colleagues};
    }

    /**
     * A colleague tapped on Colleagues opens their details: Lily Zhang, whose hidden phone her company's account may see,
     * with her job title and department.
     */
    @Test
    public void colleagueTappedOnColleaguesOpensTheirDetails() throws Exception {
        Activity[] screens = tapColleague("13720003001", "Lily Zhang");
        assertTrue(ReplyServer.until(screens[1]::isFinishing));
        shadowOf(screens[0]).receiveResult(screens[1].getIntent(), shadowOf(screens[1]).getResultCode(), shadowOf(screens[1]).getResultIntent());
        Activity details = AppStart.followUntil(screens[0], XTUserInfoFragmentNewActivity.class, 5000);
        assertEquals(AppStart.screen(details), "Lily Zhang", ((TextView) details.findViewById(R.id.tv_userinfo_name)).getText().toString());
        assertEquals("Sales", ((TextView) details.findViewById(R.id.tv_userinfo_job)).getText().toString());
        assertEquals("Sales", ((TextView) details.findViewById(R.id.tv_userinfo_department)).getText().toString());
    }

    /** Another company's account tapping her there gets the app's message that phones are hidden, and Colleagues stays. */
    @Test
    public void anotherCompanysAccountTappingAHiddenPhoneOnColleaguesIsRefused() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("13720003002", "secret");
        assertTrue(NetworkManager.getInstance().executeSync(new com.galvonex.request.CreateCompanyRequest("Other Co", null)).isSuccess());
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
        Activity colleagues = tapColleague("13720003002", "Lily Zhang")[1];
        String refused = colleagues.getString(R.string.contact_cloudhub_empty_hide_phone_error);
        assertTrue(ReplyServer.until(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(colleagues.isFinishing());
    }

    /** The screen of the type that the one given starts; its title bar shows on top, with the title. */
    private static Activity titled(Activity from, Class<? extends Activity> type, String title) throws Exception {
        Activity screen = AppStart.followUntil(from, type, 10000);
        TitleBar bar = (TitleBar) screen.findViewById(R.id.titlebar);
        assertTrue(AppStart.screen(screen), bar.isShown() && bar.getTop() == 0 && bar.getHeight() > 0);
        assertEquals(title, bar.getTopTitle());
        return screen;
    }

    /** From the contacts tab's Roles (titled so) to the seed's first role group, Management; answers its roles screen. */
    private static Activity roleGroup(Activity tab) throws Exception {
        tab.findViewById(R.id.tv_contact_roles).performClick();
        Activity groups = titled(tab, RoleGroupsMainActivity.class, "Roles");
        ListView list = (ListView) groups.findViewById(R.id.mListView);
        assertTrue(ReplyServer.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return titled(groups, RoleGroupInfoActivity.class, "Roles");
    }

    /** At 720x1280 a role group's roles list has all the height its screen's other views leave. */
    @Test
    public void roleGroupsRolesHaveTheListsRoom() throws Exception {
        signIn("13720001002");
        Activity roles = roleGroup(Robolectric.buildActivity(ContactV10Activity.class).setup().get());
        AppStart.layOut(roles);
        View list = roles.findViewById(R.id.mListView);
        ViewGroup column = (ViewGroup) list.getParent();
        int room = column.getHeight();
        for (int i = 0; i < column.getChildCount(); i++) {
            room -= column.getChildAt(i) instanceof ListView || !column.getChildAt(i).isShown() ? 0 : column.getChildAt(i).getHeight();
        }
        assertEquals(room, list.getHeight());
    }

    /** The contacts tab's row reads as the screen it opens is titled; a friend tapped from its Outside friends opens their details. */
    @Test
    public void colleaguesRowNamesItsScreenWhoseOutsideFriendOpensTheirDetails() throws Exception {
        signIn("13720001001");
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        TextView row = (TextView) tab.findViewById(R.id.tv_contact_mobile);
        row.performClick();
        Activity colleagues = titled(tab, CloudHubContactActivity.class, row.getText().toString());
        assertFalse(colleagues.findViewById(R.id.confirm_btn).isShown()); // nothing is picked here
        colleagues.findViewById(R.id.ll_to_outside_friends).performClick();
        Activity friends = AppStart.followUntil(colleagues, ExtraFrendContactActivity.class, 10000);
        ListView list = (ListView) friends.findViewById(R.id.lv_cloudhub_all);
        assertEquals(3, ContactPickersTest.waitForRows(list));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        for (Activity[] step : new Activity[][]{{colleagues, friends}, {tab, colleagues}}) {
            assertTrue(step[1].isFinishing());
            shadowOf(step[0]).receiveResult(step[1].getIntent(), shadowOf(step[1]).getResultCode(), shadowOf(step[1]).getResultIntent());
        }
        Activity details = AppStart.followUntil(tab, XTUserInfoFragmentNewActivity.class, 5000);
        assertEquals(AppStart.screen(details), "Anna Kern", ((TextView) details.findViewById(R.id.tv_userinfo_name)).getText().toString());
    }

    /** The contacts tab's screens and the work status show their title bars; the colleagues' back closes. */
    @Test
    public void screensShowTheirTitleBars() throws Exception {
        Activity home = signIn("13710001001");
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_mobile).performClick();
        Activity colleagues = titled(tab, CloudHubContactActivity.class, "Colleagues");
        ((TitleBar) colleagues.findViewById(R.id.titlebar)).getTopLeftBtn().performClick();
        assertTrue(colleagues.isFinishing());
        tab.findViewById(R.id.tv_contact_extfriends).performClick();
        titled(tab, ExtraFrendContactActivity.class, "Outside friends");
        roleGroup(tab);

        SchemeRouter.openScheme(home, "cloudhub://personalsetting", null);
        Activity settings = AppStart.followUntil(home, SetProfileActivity.class, 5000);
        settings.findViewById(R.id.set_profile_status).performClick();
        titled(settings, PersonalWorkStatusActivity.class, "Work status");
    }
}
