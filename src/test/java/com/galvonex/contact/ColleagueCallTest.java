package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.CreateCompanyRequest;
import com.melvenix.android.ReplyServer;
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

/**
 * A colleague's profile dials her phone; a hidden one (seed: Lily Zhang's) is revealed to her company only. It lists
 * her medals.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueCallTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    /** Signs in and opens the colleague's profile from the organisation's Sales. */
    private static Activity salesProfile(String account, String name) throws Exception {
        ContactJobsTest.signIn(account);
        Activity tab = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        tab.findViewById(R.id.tv_contact_org).performClick();
        Activity org = AppStart.followUntil(tab, OrganStructureActivity.class, 10000);
        ListView list = (ListView) org.findViewById(R.id.lv_org_items);
        List<String> rows = ContactJobsTest.rowsOnceShowing(list, "Sales (2)");
        list.performItemClick(null, rows.indexOf("Sales (2)"), 0);
        rows = ContactJobsTest.rowsOnceShowing(list, name);
        list.performItemClick(null, rows.indexOf(name), 0);
        return AppStart.followUntil(org, XTUserInfoFragmentNewActivity.class, 10000);
    }

    /** Signs in and opens Lily Zhang's profile from the organisation's Sales; answers its phone row. */
    private static TextView hiddenPhone(String account) throws Exception {
        Activity profile = salesProfile(account, "Lily Zhang");
        TextView phone = (TextView) profile.findViewById(R.id.tv_userinfo_phone);
        assertTrue(ReplyServer.until(() -> phone.getText().length() > 0));
        assertEquals("139****0004", phone.getText().toString());
        return phone;
    }

    @Test
    public void aHiddenPhoneIsRevealedToAColleagueAndDialled() throws Exception {
        TextView phone = hiddenPhone("13800004731");
        phone.performClick();
        Activity profile = (Activity) phone.getContext();
        Intent[] dial = new Intent[1];
        assertTrue(ReplyServer.until(() -> (dial[0] = shadowOf(profile).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:13900000004", dial[0].getDataString());
    }

    /** Lucy Wang's profile lists the medal the stand-in keeps for her as its "Medal ..." row. */
    @Test
    public void aColleaguesProfileListsTheirMedals() throws Exception {
        ViewGroup rows = (ViewGroup) salesProfile("13720009001", "Lucy Wang").findViewById(R.id.ll_userinfo_rows);
        List<String> shown = new ArrayList<>();
        boolean listed = ReplyServer.until(() -> {
            shown.clear();
            for (int i = 0; i < rows.getChildCount(); i++) {
                shown.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
            return shown.contains("Medal  Top seller");
        });
        assertTrue(shown.toString(), listed);
    }

    @Test
    public void anotherCompanysAccountIsRefusedTheNumber() throws Exception {
        backend.StandInServer server = AppStart.startServer();
        AppStart.signInSession("13800004732", "secret");
        assertTrue(NetworkManager.getInstance().executeSync(new CreateCompanyRequest("Other Co", null)).isSuccess());
        PreferenceStore.getInstance().setOpenToken("");
        TextView phone = hiddenPhone("13800004732");
        phone.performClick();
        assertTrue(ReplyServer.until(() -> server.requests().toString().contains("revealPhone")));
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf((Activity) phone.getContext()).getNextStartedActivity());
    }
}
