package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.xuntong.lightapp.runtime.LightAppPageTest;
import com.galvonex.module.sdk.ModuleManager;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.activity.DredgeAppActivity;
import com.melvenix.android.ui.homemain.HomeModules;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.model.AppCenterModelOld;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * The home's Apps tab: the team's opened apps, a row per app. A user exits an app they have; an app manager (seed
 * appManagers) also opens an app's range again and removes an app from the team.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private static final String APPS = "[{\"appId\":\"101\",\"appName\":\"Expenses\",\"appNote\":\"claims\"},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appNote\":\"days off\"}]";

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static List<String> rowNames(ListView list) {
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null && name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void appsTabListsTheTeamsOpenedApps() throws Exception {
        ReplyServer server = new ReplyServer().reply("lightapp/custAllAppList", ReplyServer.ok(APPS));
        try {
            HomeModules.registerDefaults();
            Fragment tab = ModuleManager.getInstance().getModule(MenuType.APPLICATION.getKey()).createFragment();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            ListView list = (ListView) tab.getView().findViewById(R.id.app_center_listview);
            assertTrue(ReplyServer.until(() -> rowNames(list).size() >= 2));

            assertNotNull(server.requests.toString(), server.find("openaccess/lightapp/custAllAppList"));
            assertEquals(server.requests.toString(), "[Expenses, Leave]", rowNames(list).toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Signs the account in from the app's start, as on a phone of its own, and taps home's Apps tab, until its apps
     * show; answers home.
     */
    private static Activity appsTab(String account) throws Exception {
        AppStart.startServer();
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        Activity home = AppStart.signInToHome(account, "secret");
        AppStart.tapTab(home, R.string.ui_tab_application);
        assertTrue(ReplyServer.until(() -> row(home, "CRM") != null));
        return home;
    }

    /** The app's row on the Apps tab, laid out at a phone's size; null while it does not show. */
    static View row(Activity home, String app) {
        ListView list = (ListView) home.findViewById(R.id.app_center_listview);
        if (list == null) {
            return null;
        }
        layOut(home.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null && app.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(Activity home, String app, int control) {
        View row = row(home, app);
        return row != null && row.findViewById(control).getVisibility() == View.VISIBLE;
    }

    private static String action(Activity home, String app) {
        View row = row(home, app);
        return row == null ? null : ((TextView) row.findViewById(R.id.btn_app_action)).getText().toString();
    }

    /** Open on each app, added first where the row reads Add, shows the app's own page, which the server serves. */
    private static void opensEachAppsPage(Activity home) throws Exception {
        for (String app : new String[]{"Expenses", "Leave", "Meeting rooms", "CRM"}) {
            if ("Add".equals(action(home, app))) {
                row(home, app).findViewById(R.id.btn_app_action).performClick();
                assertTrue(app, ReplyServer.until(() -> "Open".equals(action(home, app))));
            }
            row(home, app).findViewById(R.id.btn_app_action).performClick(); // Open
            Activity page = AppStart.followUntil(home, NewsWebViewActivity.class, 10000);
            String url = shadowOf(LightAppPageTest.web(page)).getLastLoadedUrl();
            HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, served.getResponseCode());
            String html = IOUtils.toString(served.getInputStream(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>" + app + "</title>"));
            assertEquals(app, ((NewsWebViewActivity) page).getTitleBar().getTopTitle());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user comes back to the tab
        }
    }

    @Test
    public void openShowsEachAppsOwnPageToAMemberAndAnAppManager() throws Exception {
        opensEachAppsPage(appsTab("13730009001"));
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        Activity manager = AppStart.createTeam("13730009002", "Wren Works");
        AppStart.tapTab(manager, R.string.ui_tab_application);
        assertTrue(ReplyServer.until(() -> shows(manager, "CRM", R.id.btn_app_remove)));
        opensEachAppsPage(manager);
    }

    @Test
    public void aUserExitsAnAppTheyHaveAndManagesNone() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = appsTab("13710002010"); // no app manager
        assertEquals("Add", action(home, "Leave"));
        row(home, "Leave").findViewById(R.id.btn_app_action).performClick();
        assertTrue(ReplyServer.until(() -> shows(home, "Leave", R.id.btn_app_exit)));
        assertEquals("Open", action(home, "Leave"));
        assertTrue(server.apps("13710002010").contains("10102"));

        row(home, "Leave").findViewById(R.id.btn_app_exit).performClick();
        assertTrue(ReplyServer.until(() -> "Add".equals(action(home, "Leave"))));
        assertFalse(shows(home, "Leave", R.id.btn_app_exit));
        assertFalse(server.apps("13710002010").toString(), server.apps("13710002010").contains("10102"));
        // an app manager's controls are not this user's
        for (String app : new String[]{"Expenses", "Leave", "Meeting rooms", "CRM"}) {
            assertFalse(app, shows(home, app, R.id.btn_app_permission) || shows(home, app, R.id.btn_app_remove));
        }
        assertEquals(View.GONE, home.findViewById(R.id.app_center_team_apps).getVisibility());
    }

    @Test
    public void anAppManagerOpensAnOpenedAppsRangeAgain() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = appsTab("13710002001");
        // Expenses, open to all, opened to two people and a role instead, as the range's screen stores it
        int sent = server.requests().size();
        new AppPermissionModel().setOpenAppAuth("6", "10101", "10101", "", "c1,c2", "r1", 0, 0);
        assertTrue(ReplyServer.until(() -> server.requests().subList(sent, server.requests().size()).stream()
                .anyMatch(r -> r.endsWith("openapp/setAuth"))));

        assertTrue(ReplyServer.until(() -> shows(home, "Expenses", R.id.btn_app_permission)));
        row(home, "Expenses").findViewById(R.id.btn_app_permission).performClick();
        Activity range = AppStart.followUntil(home, DredgeAppActivity.class, 10000);
        assertTrue(range instanceof DredgeAppActivity);
        TextView people = (TextView) range.findViewById(R.id.dredge_app_people);
        TextView roles = (TextView) range.findViewById(R.id.dredge_app_roles);
        assertTrue(people.getText() + " / " + roles.getText(), ReplyServer.until(() ->
                "Han Meimei, Li Lei".equals(people.getText().toString()) && "Managers".equals(roles.getText().toString())));

        // a member of the company outside the range is refused it
        Activity member = appsTab("13710006001");
        row(member, "Expenses").findViewById(R.id.btn_app_action).performClick(); // Add
        String refused = member.getString(R.string.add_app_permission_error_msg);
        assertTrue(ReplyServer.until(() -> refused.equals(dialogText())));
        assertFalse(server.apps("13710006001").contains("10101"));
    }

    /** The message of the dialog shown last, if it has one. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.mydialog_content);
        return content == null ? null : content.getText().toString();
    }

    @Test
    public void anAppManagerRemovesAnAppFromTheTeam() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity member = appsTab("13710006002");
        row(member, "Meeting rooms").findViewById(R.id.btn_app_action).performClick(); // Add
        assertTrue(ReplyServer.until(() -> server.apps("13710006002").contains("10103")));
        Activity home = appsTab("13710002002");
        assertTrue(ReplyServer.until(() -> shows(home, "Meeting rooms", R.id.btn_app_remove)));
        row(home, "Meeting rooms").findViewById(R.id.btn_app_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right).performClick(); // Delete
        // it waits to be opened again, and the tab shows only the newest list: each app once
        assertTrue(ReplyServer.until(() -> "Activate".equals(action(home, "Meeting rooms"))));
        ReplyServer.settle();
        List<String> names = rowNames((ListView) home.findViewById(R.id.app_center_listview));
        assertEquals(names.toString(), 5, new java.util.HashSet<>(names).size());
        assertEquals(names.toString(), 5, names.size());
        assertFalse(shows(home, "Meeting rooms", R.id.btn_app_remove));
        // ... and it is gone from the other members' apps and waits to be opened on their tabs
        assertFalse(server.apps("13710006002").contains("10103"));
        assertEquals("Activate", action(appsTab("13710006002"), "Meeting rooms"));

        // open to all again, as the seed has it, for the run's other tests
        int sent = server.requests().size();
        AppStart.signInSession("13710002002", "secret");
        new AppPermissionModel().setOpenAppAuth("0", "10103", "10103", "", "", "", 0, 0);
        assertTrue(ReplyServer.until(() -> server.requests().subList(sent, server.requests().size()).stream()
                .anyMatch(r -> r.endsWith("openapp/setAuth"))));
    }

    /** The app opened again on the phone, signed in as it was, at home's Apps tab; answers home. */
    private static Activity reopenedAppsTab() throws Exception {
        Activity home = AppStart.followUntil(AppStart.launch(null, 0), HomeMainFragmentActivity.class, 20000);
        AppStart.tapTab(home, R.string.ui_tab_application);
        return home;
    }

    /** The seed's app manager, on a phone of its own, makes the call and waits for the request of the path. */
    private static void asAppManager(StandInServer server, String path, org.junit.function.ThrowingRunnable call) throws Throwable {
        int sent = server.requests().size();
        AppStart.signInSession("13710002002", "secret");
        call.run();
        assertTrue(ReplyServer.until(() -> server.requests().subList(sent, server.requests().size()).stream()
                .anyMatch(r -> r.endsWith(path))));
    }

    /** The account adds Meeting rooms on its Apps tab; answers its phone's sign-in token. */
    private static String addsMeetingRooms(String account) throws Exception {
        Activity member = appsTab(account);
        row(member, "Meeting rooms").findViewById(R.id.btn_app_action).performClick(); // Add
        assertTrue(ReplyServer.until(() -> "Open".equals(action(member, "Meeting rooms"))));
        return PreferenceStore.getInstance().getOpenToken();
    }

    /** The account, whose Apps tab reads Add for Meeting rooms, adds it again: the row reads Open and the server holds it. */
    private static void addsAgain(StandInServer server, Activity home, String account) throws Exception {
        row(home, "Meeting rooms").findViewById(R.id.btn_app_action).performClick();
        assertTrue(ReplyServer.until(() -> "Open".equals(action(home, "Meeting rooms"))));
        assertTrue(server.apps(account).contains("10103"));
    }

    @Test
    public void aMemberWhoHeldARemovedAppAddsItAgainOnceReopened() throws Throwable {
        StandInServer server = AppStart.startServer();
        String phone = addsMeetingRooms("13720002001");

        // an app manager removes it; the member's phone sees it waiting to be opened
        asAppManager(server, "app/remove", () -> new AppCenterModelOld().removeApp("10103", null));
        PreferenceStore.getInstance().setOpenToken(phone);
        Activity again = reopenedAppsTab();
        assertTrue(ReplyServer.until(() -> "Activate".equals(action(again, "Meeting rooms"))));

        // ... then opens it to all again, as the seed has it: the member adds it as anyone who has not
        asAppManager(server, "openapp/setAuth", () -> new AppPermissionModel().setOpenAppAuth("0", "10103", "10103", "", "", "", 0, 0));
        PreferenceStore.getInstance().setOpenToken(phone);
        Activity home = reopenedAppsTab();
        assertTrue(ReplyServer.until(() -> "Add".equals(action(home, "Meeting rooms"))));
        addsAgain(server, home, "13720002001");
    }

    /** A member whose phone missed an app's removal and reopening still reads Open and Exit; Exit, tapped twice, leaves it. */
    @Test
    public void aMemberWhoMissedARemovalExitsTheAppAndAddsItAgain() throws Throwable {
        StandInServer server = AppStart.startServer();
        String phone = addsMeetingRooms("13720006001");
        asAppManager(server, "app/remove", () -> new AppCenterModelOld().removeApp("10103", null));
        asAppManager(server, "openapp/setAuth", () -> new AppPermissionModel().setOpenAppAuth("0", "10103", "10103", "", "", "", 0, 0));

        PreferenceStore.getInstance().setOpenToken(phone);
        Activity home = reopenedAppsTab();
        assertTrue(ReplyServer.until(() -> shows(home, "Meeting rooms", R.id.btn_app_exit)));
        int toasts = ShadowToast.shownToastCount();
        row(home, "Meeting rooms").findViewById(R.id.btn_app_exit).performClick();
        row(home, "Meeting rooms").findViewById(R.id.btn_app_exit).performClick();
        assertTrue(ReplyServer.until(() -> "Add".equals(action(home, "Meeting rooms"))));
        ReplyServer.settle();
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
        addsAgain(server, home, "13720006001");
    }

    @Test
    public void anAppManagerOpensAnAppWaitingToBeOpened() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = appsTab("13710002001");
        assertTrue(ReplyServer.until(() -> "Activate".equals(action(home, "Approvals"))));
        assertFalse(shows(home, "Approvals", R.id.btn_app_permission) || shows(home, "Approvals", R.id.btn_app_remove));
        row(home, "Approvals").findViewById(R.id.btn_app_action).performClick();
        Activity open = AppStart.followUntil(home, DredgeAppActivity.class, 10000);
        int sent = server.requests().size();
        open.findViewById(R.id.dredge_app_all).performClick();
        // opened, then added to the user's apps (on the phone too, once the server has)
        assertTrue(ReplyServer.until(() -> server.requests().subList(sent, server.requests().size()).stream()
                .anyMatch(r -> r.endsWith("app/permission"))));
        assertTrue(server.apps("13710002001").contains("10104"));
        open.onBackPressed();
        assertTrue(ReplyServer.until(() -> "Open".equals(action(home, "Approvals"))));
        assertTrue(shows(home, "Approvals", R.id.btn_app_remove));

        // Approvals waits to be opened again in the seed company, as the run's other tests find it
        row(home, "Approvals").findViewById(R.id.btn_app_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right).performClick(); // Delete
        assertTrue(ReplyServer.until(() -> "Activate".equals(action(home, "Approvals"))));
    }

    /** A company made later is its creator's to manage, and what is removed there stays there. */
    @Test
    public void aCompanyMadeLaterKeepsItsOwnApps() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.createTeam("13710006020", "Heron Labs");
        AppStart.tapTab(home, R.string.ui_tab_application);
        assertTrue(ReplyServer.until(() -> shows(home, "CRM", R.id.btn_app_remove)));
        row(home, "CRM").findViewById(R.id.btn_app_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right).performClick(); // Delete
        assertTrue(ReplyServer.until(() -> "Activate".equals(action(home, "CRM"))));
        // the seed company's members still have it open
        assertEquals("Add", action(appsTab("13710006021"), "CRM"));
    }
}
