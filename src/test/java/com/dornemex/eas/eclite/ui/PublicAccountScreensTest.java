package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

import java.util.Arrays;

/** The public-account screens: my subscriptions, the accounts one can add, and an account's profile. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountScreensTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PersonDetail account(String id, String name) {
        PersonDetail p = new PersonDetail();
        p.id = id;
        p.wbUserId = id;
        p.name = name;
        p.subscribe = 1;
        p.canUnsubscribe = 1;
        return p;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        AppStart.layOut(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    private static boolean until(Activity activity, String text) throws Exception {
        for (int i = 0; i < 100 && !shows(activity, text); i++) {
            AppStart.followFrom(activity, 50);
        }
        return shows(activity, text);
    }

    /** The view of the row that shows the text: the first of its parents that holds the view id. */
    private static View row(Activity activity, String text, int id) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Test
    public void anAccountSubscribedFromTheAddScreenIsListedInMySubscriptions() throws Exception {
        StandInServer stand = AppStart.startServer();
        Activity home = ShareInTest.signIn("13800002150");

        Activity mine = ShareInTest.tapHomeMenu(home, R.string.i_subscript, PublicSubscriptionActivity.class);
        assertTrue(AppStart.screen(mine), until(mine, "Company News"));
        assertFalse(shows(mine, "Canteen Menu"));
        View add = find(mine.getWindow().getDecorView(), mine.getString(R.string.ext_170));
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        add.performClick();
        Activity adding = AppStart.followUntil(mine, AddPublicSubscriptionActivity.class, 10000);
        assertTrue(AppStart.screen(adding), until(adding, "Canteen Menu") && shows(adding, "Travel Office"));

        row(adding, "Canteen Menu", R.id.public_subscription_btn).performClick();
        for (int i = 0; i < 100 && !mine.getString(R.string.subscribe_success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStart.followFrom(adding, 50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(adding).getResultCode());
        shadowOf(mine).receiveResult(new Intent(mine, AddPublicSubscriptionActivity.class), Activity.RESULT_OK, null);
        assertTrue(until(mine, "Canteen Menu"));
        // The server keeps it: its list says so.
        assertTrue(ShareInTest.ask(stand, "xuntong/ecLite/convers/pubacct/publicAccountList.action",
                com.dornemex.emp.config.store.PreferenceStore.getInstance().getOpenToken(), "")
                .toString().contains("\"id\":\"XT-pa-canteen\",\"name\":\"Canteen Menu\",\"photoUrl\":\"\",\"canUnsubscribe\":true,\"subscribe\":true"));
    }

    @Test
    public void aFailedRefreshStillShowsTheAddTile() throws Exception {
        server.reply("publicAccountList.action", "{\"success\":false,\"errorCode\":1,\"error\":\"busy\",\"data\":null}");
        Activity mine = Robolectric.buildActivity(PublicSubscriptionActivity.class).setup().get();
        assertTrue(AppStart.screen(mine), until(mine, mine.getString(R.string.ext_170)));
    }

    @Test
    public void profileShowsTheCachedAccountAndFollowSendsTheRequest() throws Exception {
        PersonDetail person = account("XT-info-1", "Travel Office");
        PersonCacheDao2.getInstance().insertBatch(Arrays.asList(person), false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicInfoActivity.class)
                .putExtra("userId", person.id).putExtra("header", person);

        PublicInfoActivity activity = Robolectric.buildActivity(PublicInfoActivity.class, intent).setup().get();

        TextView name = (TextView) activity.findViewById(R.id.public_info_name);
        assertTrue(ReplyServer.until(() -> "Travel Office".equals(name.getText().toString())));
        activity.findViewById(R.id.public_attention_unfollow_btn).performClick();
        String sent = server.await("subscribePublicAccount.action");
        assertNotNull(server.requests.toString(), sent);
        assertTrue(sent, sent.contains("id=XT-info-1") && sent.contains("data=1"));
    }

    @Test
    public void pushesTurnedOffStayOffWhenTheProfileIsOpenedAgain() throws Exception {
        StandInServer stand = AppStart.startServer();
        AppStart.signInSession("push-off-" + System.nanoTime(), "pw");
        PersonDetail person = account("XT-pa-canteen", "Canteen Menu");
        person.subscribe = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicInfoActivity.class)
                .putExtra("userId", person.id).putExtra("header", person);
        android.support.v7.widget.SwitchCompat push = pushShown(intent);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(ReplyServer.until(() -> stand.requests().toString().contains("bosspub/api/pushSwitch")));
        ReplyServer.settle();

        // opened again: the phone has kept the account from the first opening, with its pushes off
        assertFalse(pushShown(intent).isChecked());
        // and on a phone that has not kept the account: the server's answer shows it off
        PersonCacheDao2.getInstance().deleteXtPersons();
        int asked = stand.requests().size();
        android.support.v7.widget.SwitchCompat shown = pushShown(intent);
        assertTrue(stand.requests().subList(asked, stand.requests().size()).toString().contains("publicAccountsInfo.action"));
        assertFalse(shown.isChecked());
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
    }

    /** The push switch of the account's profile, opened with the intent, once it shows. */
    private static android.support.v7.widget.SwitchCompat pushShown(Intent intent) throws Exception {
        PublicInfoActivity profile = Robolectric.buildActivity(PublicInfoActivity.class, intent).setup().get();
        android.support.v7.widget.SwitchCompat push = (android.support.v7.widget.SwitchCompat) profile.findViewById(R.id.switch_push);
        assertTrue(ReplyServer.until(() -> push.isShown()));
        ReplyServer.settle();
        assertEquals(profile.getString(R.string.public_info_push_tips), ((TextView) profile.findViewById(R.id.tv_push_tips)).getText().toString());
        return push;
    }
}
