package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.galvonex.module.sdk.ModuleManager;
import com.melvenix.android.ui.homemain.HomeModules;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home's Apps tab: the app center asks the server for its list and shows a row per app. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private static final String APPS = "[{\"appId\":\"101\",\"appName\":\"Expenses\",\"appNote\":\"claims\"},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appNote\":\"days off\"}]";

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer()
                .reply("lightapp/RecommendAppList", ReplyServer.ok(APPS))
                .reply("lightapp/custAllAppList", ReplyServer.ok(APPS));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null && name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static ListView host(Fragment fragment) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.app_center_listview);
        ReplyServer.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return rowNames(list).size() >= 2;
        });
        return list;
    }

    @Test
    public void appsTabListsTheRecommendedApps() throws Exception {
        HomeModules.registerDefaults();
        Fragment tab = ModuleManager.getInstance().getModule(MenuType.APPLICATION.getKey()).createFragment();
        ListView list = host(tab);

        assertNotNull(server.requests.toString(), server.find("openaccess/lightapp/RecommendAppList"));
        assertEquals(server.requests.toString(), "[Expenses, Leave]", rowNames(list).toString());
    }

    @Test
    public void openedAppsListComesFromCustAllAppList() throws Exception {
        AppCenterFragment opened = new AppCenterFragment();
        opened.setShowType(3);
        ListView list = host(opened);

        assertNotNull(server.requests.toString(), server.find("openaccess/lightapp/custAllAppList"));
        assertTrue(rowNames(list).toString(), rowNames(list).contains("Leave"));
    }
}
