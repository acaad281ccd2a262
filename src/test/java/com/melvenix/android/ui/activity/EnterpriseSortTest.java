package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.ui.adapter.EnterpriseSortAdapter;
import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** An app manager reorders the team's enabled apps: drag in edit mode, then "done" saves the order. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSortTest {

    private static EnterpriseSortItemWrapper app(String id) {
        PortalModel model = new PortalModel();
        model.setAppId(id);
        model.setAppName("App " + id);
        EnterpriseSortItemWrapper item = new EnterpriseSortItemWrapper();
        item.setPortalModel(model);
        item.setViewType(1);
        return item;
    }

    private static boolean asked(StandInServer server, String path) {
        for (String r : server.requests()) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }

    private static void settle(StandInServer server, String path) throws InterruptedException {
        for (int i = 0; i < 500 && !asked(server, path); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggedOrderIsSavedWithDone() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        EnterpriseSortActivity screen = Robolectric.buildActivity(EnterpriseSortActivity.class).setup().get();
        settle(server, "custAllAppList");
        assertTrue(asked(server, "/openaccess/lightapp/custAllAppList"));

        List<EnterpriseSortItemWrapper> apps = new ArrayList<>();
        apps.add(app("a1"));
        apps.add(app("a2"));
        apps.add(app("a3"));
        screen.setAppList(apps);
        EnterpriseSortAdapter adapter = (EnterpriseSortAdapter)
                ((RecyclerView) screen.findViewById(R.id.enterprise_app_list)).getAdapter();

        screen.getTitleBar().getTopRightBtn().performClick(); // edit
        adapter.moveItem(2, 0); // what a drag of the last row to the top does
        assertEquals("a3", adapter.getItems().get(0).getPortalModel().getAppId());
        screen.getTitleBar().getTopRightBtn().performClick(); // done
        settle(server, "app/sort");
        assertTrue(server.requests().toString(), asked(server, "openaccess/newrest/app/sort"));
    }
}
