package com.galvonex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.ui.search.CrmCustomerSearchActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** CRM customers (cloudhub://localFunction?name=crm): the tabs list them; a removed one stays removed. */
@RunWith(RobolectricTestRunner.class)
public class CrmCustomerListTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Opens the list by its link from home and shows the All tab; answers the screen. */
    private static Activity allTab(Activity home) throws Exception {
        SchemeRouter.openScheme(home, "cloudhub://localFunction?name=crm", null);
        Activity screen = AppStart.followUntil(home, CrmCustomerListActivity.class, 10000);
        View load = screen.findViewById(R.id.btn_crm_load);
        if (load.getVisibility() == View.VISIBLE) {
            load.performClick();
        }
        assertTrue(ReplyServer.until(() -> screen.findViewById(R.id.tv_crm_empty).getVisibility() == View.VISIBLE));
        screen.findViewById(R.id.rb_crm_all).performClick();
        assertTrue(ReplyServer.until(() -> !rows(screen).isEmpty()));
        return screen;
    }

    /** The customer rows, laid out at a phone's size. */
    private static List<String> rows(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ListView list = (ListView) screen.findViewById(R.id.lv_crm_customers);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CheckedTextView) {
                rows.add(((CheckedTextView) list.getChildAt(i)).getText().toString().trim());
            }
        }
        return rows;
    }

    private static void pick(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.lv_crm_customers);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void customersListAndARemovedOneStaysRemoved() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome("13800004701", "secret");
        Activity list = allTab(home);
        assertEquals("[Northwind Traders, Blue Harbor Foods 13800000001]", rows(list).toString());

        list.findViewById(R.id.btn_crm_remove).performClick();
        pick(list, 0);
        list.findViewById(R.id.btn_crm_remove).performClick();
        assertTrue(ReplyServer.until(() -> rows(list).size() == 1));
        assertEquals(1, server.requests().stream().filter(path -> path.endsWith("customer/remove")).count());

        Activity screen = allTab(home);
        assertEquals("[Blue Harbor Foods 13800000001]", rows(screen).toString());
        pick(screen, 0);
        screen.findViewById(R.id.btn_crm_open).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://lightapp.test/crm/customer.html?id=c2",
                ((XtMenu) opened.getSerializableExtra("extra_xtmenu")).getUrl());
        screen.findViewById(R.id.tv_crm_search).performClick();
        assertTrue(AppStart.followUntil(screen, CrmCustomerSearchActivity.class, 5000) instanceof CrmCustomerSearchActivity);
    }
}
