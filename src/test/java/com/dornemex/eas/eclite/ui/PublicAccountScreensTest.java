package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.dao.PersonCacheDao2;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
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
        layout(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void mySubscriptionsAreFetchedFromTheServerAndListed() throws Exception {
        server.reply("pubacct/publicAccountList.action", ReplyServer.ok(
                "[{\"id\":\"XT-pa-1\",\"name\":\"Weather\",\"subscribe\":true,\"canUnsubscribe\":true},"
                        + "{\"id\":\"XT-pa-2\",\"name\":\"Payroll\",\"subscribe\":true,\"canUnsubscribe\":false}]"));

        PublicSubscriptionActivity activity = Robolectric.buildActivity(PublicSubscriptionActivity.class).setup().get();

        assertTrue(ReplyServer.until(() -> shows(activity, "Weather") && shows(activity, "Payroll")));
        assertNotNull(server.find("pubacct/publicAccountList.action"));
    }

    @Test
    public void addScreenListsCachedAccountsAndSubscribeSendsTheRequest() throws Exception {
        PersonCacheDao2.getInstance().insertBatch(Arrays.asList(
                account("XT-add-1", "News Desk"), account("XT-add-2", "Canteen")), false, false);

        AddPublicSubscriptionActivity activity = Robolectric.buildActivity(AddPublicSubscriptionActivity.class).setup().get();

        assertTrue(ReplyServer.until(() -> shows(activity, "News Desk") && shows(activity, "Canteen")));
        View row = find(activity.getWindow().getDecorView(), "Canteen");
        while (row.findViewById(R.id.public_subscription_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.public_subscription_btn).performClick();
        String sent = server.await("subscribePublicAccount.action");
        assertNotNull(server.requests.toString(), sent);
        assertTrue(sent, sent.contains("id=XT-add-2") && sent.contains("data=1"));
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
}
