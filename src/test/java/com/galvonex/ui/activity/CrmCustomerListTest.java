package com.galvonex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppPageTest;
import com.galvonex.ui.search.CrmCustomerSearchActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StandInServer;

/**
 * CRM customers, from the app center's CRM app, whose page's link (localFunction crm) opens them: the tabs list them;
 * a removed one leaves every tab and stays removed, one followed through the search shows whole as Followed and under
 * Following.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CrmCustomerListTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Home's Apps tab: adds the CRM app, opens it; answers the screen showing its page. */
    private static Activity crmApp(Activity home) throws Exception {
        AppStart.tapTab(home, R.string.ui_tab_application);
        assertTrue(ReplyServer.until(() -> crmAction(home) != null));
        crmAction(home).performClick(); // Add
        assertTrue(ReplyServer.until(() -> "Open".equals(crmAction(home).getText().toString())));
        crmAction(home).performClick();
        return AppStart.followUntil(home, NewsWebViewActivity.class, 10000);
    }

    /** The CRM row's action in the app list, once it shows. */
    private static TextView crmAction(Activity home) {
        AppStart.layOut(home);
        ListView apps = (ListView) home.findViewById(R.id.app_center_listview);
        for (int i = 0; apps != null && i < apps.getChildCount(); i++) {
            TextView name = (TextView) apps.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null && "CRM".equals(name.getText().toString())) {
                return (TextView) apps.getChildAt(i).findViewById(R.id.btn_app_action);
            }
        }
        return null;
    }

    /** The page's link, fetched as its web view loads it, handed to the page's client as a tap does; answers the list. */
    private static Activity customers(Activity page) throws Exception {
        WebView web = LightAppPageTest.web(page);
        String html = IOUtils.toString(new URL(shadowOf(web).getLastLoadedUrl()), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LightAppPageTest.request(link.group(1))));
        return AppStart.followUntil(page, CrmCustomerListActivity.class, 10000);
    }

    /** Shows the list's All tab; answers the screen. */
    private static Activity allTab(Activity screen) throws Exception {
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
        AppStart.layOut(screen);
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
    public void crmAppListsCustomersARemovedOneStaysRemovedAFollowedOneIsFollowed() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity page = crmApp(AppStart.signInToHome("13800004701", "secret"));
        Activity list = allTab(customers(page));
        assertEquals("[Northwind Traders, Blue Harbor Foods 13800000001]", rows(list).toString());

        list.findViewById(R.id.rb_crm_follow).performClick();
        assertTrue(ReplyServer.until(() -> "[Northwind Traders]".equals(rows(list).toString())));
        list.findViewById(R.id.rb_crm_all).performClick();
        list.findViewById(R.id.btn_crm_remove).performClick();
        assertEquals(2, rows(list).size());
        pick(list, 0);
        list.findViewById(R.id.btn_crm_remove).performClick();
        assertTrue(ReplyServer.until(() -> rows(list).size() == 1));
        list.findViewById(R.id.rb_crm_follow).performClick(); // loaded before: no longer lists it
        assertTrue(list.findViewById(R.id.tv_crm_no_customer).isShown());
        assertEquals(1, server.requests().stream().filter(path -> path.endsWith("customer/remove")).count());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user comes back to the page
        Activity screen = allTab(customers(page));
        assertEquals("[Blue Harbor Foods 13800000001]", rows(screen).toString());
        pick(screen, 0);
        screen.findViewById(R.id.btn_crm_open).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://lightapp.test/crm/customer.html?id=c2",
                ((XtMenu) opened.getSerializableExtra("extra_xtmenu")).getUrl());
        screen.findViewById(R.id.tv_crm_search).performClick();
        Activity search = AppStart.followUntil(screen, CrmCustomerSearchActivity.class, 5000);
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("harbor");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.search_listview);
        TextView[] follow = new TextView[1];
        assertTrue(ReplyServer.until(() -> {
            AppStart.layOut(search);
            return found.getChildCount() > 0
                    && (follow[0] = (TextView) found.getChildAt(0).findViewById(R.id.ui_customer_follow)) != null;
        }));
        follow[0].performClick();
        assertTrue(ReplyServer.until(() -> "Followed".equals(follow[0].getText().toString())));
        AppStart.layOut(search); // room for the word at half an em a letter (this host measures text 1 px a letter)
        TextView followed = follow[0];
        assertTrue(followed.getWidth() + "px", followed.getWidth() - followed.getTotalPaddingLeft()
                - followed.getTotalPaddingRight() >= followed.length() * followed.getTextSize() / 2);
        // the customer followed through the search shows under Following
        screen.findViewById(R.id.rb_crm_follow).performClick();
        assertTrue(ReplyServer.until(() -> "[Blue Harbor Foods 13800000001]".equals(rows(screen).toString())));
    }
}
