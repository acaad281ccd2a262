package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.ui.AppDetailActivity;
import com.dornemex.emp.net.message.mcloud.RemoveAppReq;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.role.activitys.RoleGroupInfoActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.domain.CompanyRoleTagInfo;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallback;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App brands from their links (seed brand 300: two categories; brand 301: Approvals, which needs opening), and
 * an app manager opening an app to the company: to all, to the people chosen, or to the roles of a role group; its
 * detail tells whether it is open in the company. A plain user's open is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBrandTest {

    // Each test's account is an app manager of the seed company (seed appManagers), but for the plain user's.
    @After
    public void signOut() {
        // Approvals waits to be opened again in the seed company, as each test finds it
        RemoveAppReq closed = new RemoveAppReq();
        closed.appId = "10104";
        NetClient.request(closed, new EmailSendResponse());
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Signs the new account in from the app's start and opens the link from home, as a tapped link is. */
    private static Activity openLink(String account, String link, Class<? extends Activity> screen) throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome(account, "secret");
        SchemeRouter.openScheme(home, link, null);
        return AppStart.followUntil(home, screen, 10000);
    }

    /** The app center list's rows once laid out: each app's name and its action. */
    private static Map<String, String> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null) {
                rows.put(name.getText().toString(),
                        ((TextView) list.getChildAt(i).findViewById(R.id.btn_app_action)).getText().toString());
            }
        }
        return rows;
    }

    /** Brand 301's list, once it shows Approvals, which needs opening. */
    private static Activity partners(String account) throws Exception {
        Activity brand = openLink(account, "cloudhub://appbrand?brandid=301&brandname=Partners&brandtype=1",
                AppCenterNetActivity.class);
        ListView list = (ListView) brand.findViewById(R.id.app_center_listview);
        assertTrue(ReplyServer.until(() -> "Activate".equals(rows(list).get("Approvals"))));
        assertEquals("{Approvals=Activate}", rows(list).toString());
        return brand;
    }

    /** Taps the first app's Activate: the screen that opens it. */
    private static DredgeAppActivity activate(Activity brand) throws Exception {
        ListView list = (ListView) brand.findViewById(R.id.app_center_listview);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_app_action).performClick();
        return (DredgeAppActivity) AppStart.followUntil(brand, DredgeAppActivity.class, 10000);
    }

    @Test
    public void brandOfCategoriesListsThemWithTheirAppsAndOpensOne() throws Exception {
        Activity screen = openLink("13800003351", "cloudhub://appbrand?brandid=300&brandname=Workplace&brandtype=0",
                AppCategoryActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.app_category_list);
        List<String> rows = new ArrayList<>();
        assertTrue(ReplyServer.until(() -> list.getAdapter().getCount() >= 5));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        }
        assertEquals("[Office, Expenses, Leave, Facilities, Meeting rooms]", rows.toString());

        list.performItemClick(null, rows.indexOf("Leave"), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("10102", ((PortalModel) detail.getSerializableExtra("portal")).getAppId());
        list.performItemClick(null, rows.indexOf("Facilities"), 0);
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppCenterActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", ((AppCategory) category.getSerializableExtra("BUNDLE_APP_CATEGORY")).categoryId);
    }

    @Test
    public void brandOfAppsListsThemAndAnAppOpenedToAllShowsAsOpen() throws Exception {
        Activity brand = partners("13710006010");
        ListView list = (ListView) brand.findViewById(R.id.app_center_listview);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent detail = shadowOf(brand).getNextStartedActivity();
        assertEquals("10104", ((PortalModel) detail.getSerializableExtra("portal")).getAppId());
        assertTrue(detailShows(detail, R.string.app_detail_closed));

        DredgeAppActivity dredge = activate(brand);
        assertEquals("Approvals", ((TextView) dredge.findViewById(R.id.dredge_app_name)).getText().toString());
        dredge.findViewById(R.id.dredge_app_all).performClick();
        assertTrue(ReplyServer.until(() -> dredge.findViewById(R.id.dredge_app_all).getVisibility() == View.GONE));
        assertTrue(rows(list).toString(), ReplyServer.until(() -> "Open".equals(rows(list).get("Approvals"))));
        // open in the company now, though not among the user's apps
        assertTrue(detailShows(detail, R.string.app_detail_open));
    }

    @Test
    public void aPlainUsersOpenIsRefused() throws Exception {
        DredgeAppActivity dredge = activate(partners("13710006004"));
        dredge.findViewById(R.id.dredge_app_all).performClick();
        assertTrue(ReplyServer.until(() -> dredge.getString(R.string.app_dredge_permission_11)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, dredge.findViewById(R.id.dredge_app_all).getVisibility());
    }

    /** Whether the app's detail screen, opened with the intent, comes to show the status. */
    private static boolean detailShows(Intent detail, int status) throws Exception {
        Activity screen = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
        String text = screen.getString(status);
        return ReplyServer.until(() -> AppStart.screen(screen).contains(": " + text + "\n"));
    }

    /** The range the server keeps for the app, as the app center's range button reads it. */
    private static GetOpenAppAuthResp.GetOpenAppAuthRespParams stored(String appId) throws Exception {
        List<GetOpenAppAuthResp.GetOpenAppAuthRespParams> stored = new ArrayList<>();
        new AppPermissionModel().queryOpenAppAuth(appId, new AppPermissionModel.AuthCallback() {
            @Override
            public void onAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams data) {
                stored.add(data);
            }

            @Override
            public void onFail(int status, String error) {
            }
        });
        assertTrue(ReplyServer.until(() -> !stored.isEmpty()));
        return stored.get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectAllInOneRoleGroupPicksOnlyItsRolesAndTheReopenedRangeNamesThem() throws Exception {
        DredgeAppActivity dredge = activate(partners("13710006011"));
        dredge.findViewById(R.id.dredge_app_roles).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dredge).getNextStartedActivityForResult();
        Activity groups = Robolectric.buildActivity(RoleGroupsMainActivity.class, pick.intent).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.mListView);
        assertTrue(ReplyServer.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // a search by name finds the role, named as the server answers it
        ((EditText) groups.findViewById(R.id.txtSearchedit)).setText("manag");
        ListView found = (ListView) groups.findViewById(R.id.mListView_Search);
        assertTrue(ReplyServer.until(() -> found.getAdapter().getCount() > 0
                && "Managers".equals(((TextView) found.getAdapter().getView(0, null, found)).getText().toString())));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent group = shadowOf(groups).getNextStartedActivityForResult().intent;
        assertEquals("g1", group.getStringExtra("intent_groupid"));
        Activity roles = Robolectric.buildActivity(RoleGroupInfoActivity.class, group).setup().get();
        ListView roleList = (ListView) roles.findViewById(R.id.mListView);
        assertTrue(ReplyServer.until(() -> roleList.getAdapter().getCount() > roleList.getHeaderViewsCount()));
        // a tapped role's row shows its mark
        AppStart.layOut(roles);
        roleList.getChildAt(roleList.getHeaderViewsCount()).performClick();
        AppStart.layOut(roles);
        CheckedTextView row = (CheckedTextView) roleList.getChildAt(roleList.getHeaderViewsCount());
        assertTrue(row.isChecked() && row.getCheckMarkDrawable() != null && row.getCheckMarkDrawable().getIntrinsicWidth() > 0);
        roles.findViewById(R.id.ll_select_all).performClick();
        roles.findViewById(R.id.tv_department_bottom_btn_new).performClick();
        List<RoleInfo> picked = (List<RoleInfo>) shadowOf(roles).getResultIntent().getSerializableExtra("intent_selected_back");
        assertEquals(1, picked.size());
        assertEquals("r1", picked.get(0).getId());

        shadowOf(dredge).receiveResult(pick.intent, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        dredge.findViewById(R.id.dredge_app_submit).performClick();
        assertTrue(ReplyServer.until(() -> dredge.findViewById(R.id.dredge_app_submit).getVisibility() == View.GONE));
        // opened again, as the app center opens an app's range: its roles by name
        Activity again = Robolectric.buildActivity(DredgeAppActivity.class, new Intent(dredge.getIntent())
                .putExtra("extra_app_permission_detail", stored("10104"))).setup().get();
        TextView range = (TextView) again.findViewById(R.id.dredge_app_roles);
        assertTrue(range.getText().toString(), ReplyServer.until(() -> "Managers".equals(range.getText().toString())));
    }

    @Test
    public void appOpenedToTwoChosenPeopleIsStoredAndShowsAsOpen() throws Exception {
        Activity brand = partners("13710006012");
        DredgeAppActivity dredge = activate(brand);
        dredge.findViewById(R.id.dredge_app_people).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dredge).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PersonContactsSelectActivity.class, pick.intent).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.lv_select_persons);
        List<String> names = new ArrayList<>();
        assertTrue(ReplyServer.until(() -> {
            names.clear();
            for (int i = 0; people.getAdapter() != null && i < people.getAdapter().getCount(); i++) {
                names.add(String.valueOf(people.getAdapter().getItem(i)));
            }
            return names.contains("Li Lei");
        }));
        people.performItemClick(null, names.indexOf("Han Meimei"), 0);
        people.performItemClick(null, names.indexOf("Li Lei"), 0);
        picker.findViewById(R.id.confirm_btn).performClick();
        shadowOf(dredge).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Han Meimei, Li Lei", ((TextView) dredge.findViewById(R.id.dredge_app_people)).getText().toString());

        dredge.findViewById(R.id.dredge_app_submit).performClick();
        assertTrue(ReplyServer.until(() -> dredge.findViewById(R.id.dredge_app_submit).getVisibility() == View.GONE));
        // open in the company now (no longer to activate); the user, not among those chosen, may not add it
        ListView list = (ListView) brand.findViewById(R.id.app_center_listview);
        assertTrue(rows(list).toString(), ReplyServer.until(() -> "Add".equals(rows(list).get("Approvals"))));
        assertEquals("c1,c2", stored("10104").personIds);
    }

    /** Signs an app manager in and routes a page to the role picker; its answer lands in answer. */
    private static Activity routeToSelectRole(List<Object> answer) throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13710006013", "secret");
        Router.build(home, "cloudhub://dredgeApp/selectRole?appId=10104&appKey=10104&appName=Approvals")
                .navigate(new RouterCallback<Object>() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        answer.add(success ? data : "refused");
                    }
                });
        return home;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectRoleRouteOpensTheAppToTheRolesTickedAndAnswersThePage() throws Exception {
        List<Object> answer = new ArrayList<>();
        Activity home = routeToSelectRole(answer);
        Activity screen = AppStart.followUntil(home, DredgeAppSelectRoleActivity.class, 10000);
        ListView list = (ListView) screen.findViewById(R.id.dredge_app_role_list);
        assertTrue(ReplyServer.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("Managers", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.dredge_app_submit).performClick();

        assertTrue(ReplyServer.until(() -> !answer.isEmpty()));
        assertEquals("r1", ((List<CompanyRoleTagInfo>) answer.get(0)).get(0).getId());
        assertTrue(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectRoleScreenTurnedWithTheDeviceStillAnswersThePageWithTheRolesTicked() throws Exception {
        List<Object> answer = new ArrayList<>();
        Activity home = routeToSelectRole(answer);
        ActivityController<DredgeAppSelectRoleActivity> turned = Robolectric.buildActivity(
                DredgeAppSelectRoleActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        turned.recreate();
        assertTrue(answer.toString(), answer.isEmpty());

        ListView list = (ListView) turned.get().findViewById(R.id.dredge_app_role_list);
        assertTrue(ReplyServer.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        turned.get().findViewById(R.id.dredge_app_submit).performClick();
        assertTrue(ReplyServer.until(() -> !answer.isEmpty()));
        assertEquals("r1", ((List<CompanyRoleTagInfo>) answer.get(0)).get(0).getId());
    }
}
