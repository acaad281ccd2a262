package com.galvonex.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** CRM customer search: a typed name is searched on the server and the customers found are listed. */
@RunWith(RobolectricTestRunner.class)
public class CrmCustomerSearchTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer().reply("openaccess/user/getCustomerByName", ReplyServer.ok(
                "{\"appId\":\"crm-1\",\"list\":[{\"id\":\"c1\",\"customerName\":\"Acme Trading\","
                        + "\"chargeUserName\":\"Zhao\",\"followStatus\":0}]}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.ui_customer_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void typedNameIsSearchedAndCustomersShow() throws Exception {
        // As the CRM app list opens it (AppListPresenter.openSearch).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrmCustomerSearchActivity.class);
        CrmCustomerSearchActivity screen = Robolectric.buildActivity(CrmCustomerSearchActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("Acme");

        String request = server.await("openaccess/user/getCustomerByName");
        assertNotNull(server.requests.toString(), request);
        assertTrue(request, request.contains("\"keyword\":\"Acme\""));
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.search_listview);
        assertTrue(names(results).toString(), ReplyServer.until(() -> names(results).contains("Acme Trading")));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_customer_noresult).getVisibility());
    }
}
