package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.forwardingselect.SearchCommonActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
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

/** The contact jobs from a signed-in start, against the stand-in's company (seed.json). */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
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
                rows.add(item instanceof SearchInfo ? ((SearchInfo) item).person.name : String.valueOf(item));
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
        assertTrue(rows.toString(), rows.contains("Li Lei"));
        assertEquals(rows.toString(), 3, rows.size());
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
}
