package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.adapter.EnterpriseSortAdapter;
import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * An app manager (seed appManagers) opens the team's apps from home's Apps tab and reorders them: drag in edit mode,
 * then "done" saves the order, which the Apps tab shows on the way back, and the company's other members too.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSortTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** The Apps tab's app names, in the order shown. */
    private static List<String> tabApps(Activity home) {
        AppStart.layOut(home);
        ListView list = (ListView) home.findViewById(R.id.app_center_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> names(EnterpriseSortAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (EnterpriseSortItemWrapper item : adapter.getItems()) {
            names.add(item.getPortalModel().getAppName());
        }
        return names;
    }

    @Test
    public void anAppManagerOrdersTheTeamsAppsFromTheAppsTab() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome("13710002003", "secret");
        AppStart.tapTab(home, R.string.ui_tab_application);
        assertTrue(ReplyServer.until(() -> tabApps(home).size() == 5));
        View teamApps = home.findViewById(R.id.app_center_team_apps);
        assertTrue(ReplyServer.until(() -> teamApps.getVisibility() == View.VISIBLE));
        teamApps.performClick();
        EnterpriseSortActivity screen = (EnterpriseSortActivity) AppStart.followUntil(home, EnterpriseSortActivity.class, 10000);
        EnterpriseSortAdapter adapter = (EnterpriseSortAdapter)
                ((RecyclerView) screen.findViewById(R.id.enterprise_app_list)).getAdapter();
        assertTrue(ReplyServer.until(() -> names(adapter).size() == 5));
        List<String> order = names(adapter); // as saved before, or the seed's; Approvals, waiting to be opened, last
        assertEquals("Approvals", order.get(4));
        order.add(0, order.remove(3));

        screen.getTitleBar().getTopRightBtn().performClick(); // edit
        adapter.moveItem(3, 0); // what a drag of the last row to the top does
        screen.getTitleBar().getTopRightBtn().performClick(); // done
        assertTrue(ReplyServer.until(() -> server.requests().stream().anyMatch(r -> r.endsWith("newrest/app/sort"))));

        screen.onBackPressed();
        shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(tabApps(home).toString(), ReplyServer.until(() ->
                order.equals(tabApps(home))));

        // ... and a member of the company and another app manager, each on a phone of its own, get that order
        for (String account : new String[]{"13710006003", "13710002002"}) {
            AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
            Activity other = AppStart.signInToHome(account, "secret");
            AppStart.tapTab(other, R.string.ui_tab_application);
            assertTrue(account, ReplyServer.until(() ->
                    order.equals(tabApps(other))));
        }
    }

    @Test
    public void anAppsIconAfterADragOpensThatAppsDetail() throws Exception {
        AppStart.startServer();
        AppStart.signInToHome("13710002003", "secret");
        EnterpriseSortActivity screen = Robolectric.buildActivity(EnterpriseSortActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.enterprise_app_list);
        EnterpriseSortAdapter adapter = (EnterpriseSortAdapter) list.getAdapter();
        assertTrue(ReplyServer.until(() -> names(adapter).size() == 5));
        String moved = names(adapter).get(3);

        screen.getTitleBar().getTopRightBtn().performClick(); // edit
        adapter.moveItem(3, 0);
        AppStart.layOut(screen);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ui_sort_icon).performClick();
        PortalModel opened = (PortalModel) shadowOf(screen).getNextStartedActivity().getSerializableExtra("portal");
        assertEquals(moved, opened.getAppName());
    }
}
