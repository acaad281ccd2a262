package com.galvonex.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.search.history.SearchHistoryDao;
import com.melvenix.android.ReplyServer;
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

/**
 * CRM customer search: a typed name is searched on the server, the customers found are listed with their follow
 * state and one is followed; "Clear history" empties the history shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmCustomerSearchTest {

    @After
    public void signOut() {
        PreferenceStore.getInstance().setOpenToken("");
    }

    /** The rows shown: the customer's name and its follow control's word. */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.ui_customer_name);
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.ui_customer_follow)).getText());
            }
        }
        return rows;
    }

    /** As the CRM app list opens it (AppListPresenter.openSearch). */
    private static CrmCustomerSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrmCustomerSearchActivity.class);
        return Robolectric.buildActivity(CrmCustomerSearchActivity.class, intent).setup().get();
    }

    @Test
    public void typedNameIsSearchedAndACustomerFollowed() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("13800000454", "pw");
        CrmCustomerSearchActivity screen = open();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("harbor");

        RecyclerView results = (RecyclerView) screen.findViewById(R.id.search_listview);
        assertTrue(rows(results).toString(), ReplyServer.until(() -> rows(results).contains("Blue Harbor Foods Follow up")));
        assertEquals(View.GONE, screen.findViewById(R.id.search_customer_noresult).getVisibility());
        results.getChildAt(0).findViewById(R.id.ui_customer_follow).performClick();
        assertTrue(rows(results).toString(), ReplyServer.until(() -> rows(results).contains("Blue Harbor Foods Followed")));

        // searched again, the customer shows followed
        CrmCustomerSearchActivity again = open();
        ((EditText) again.findViewById(R.id.txtSearchedit)).setText("Blue");
        RecyclerView found = (RecyclerView) again.findViewById(R.id.search_listview);
        assertTrue(rows(found).toString(), ReplyServer.until(() -> rows(found).contains("Blue Harbor Foods Followed")));
    }

    @Test
    public void clearHistoryEmptiesTheHistoryShown() throws Exception {
        new SearchHistoryDao().saveHistory("Northwind", "1");
        CrmCustomerSearchActivity screen = open();
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.search_history_recycler);
        assertTrue(ReplyServer.until(() -> history.getAdapter().getItemCount() == 1));

        screen.findViewById(R.id.clear_history).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
