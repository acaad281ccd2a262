package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dornemex.eas.eclite.message.openserver.OpenServerResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.base.BasePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The app-detail lookup of a service account and the paid-service entry built on it. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailServiceTest {

    private ReplyServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestAppDetailFetchesTheServicePersonAndHandsItToTheCallback() throws Exception {
        server.reply("openaccess/newrest/openServer", ReplyServer.ok(
                "{\"enabled\":true,\"actionType\":1,\"personId\":\"XT-svc-1\",\"eventData\":\"ev\"}"))
                .reply("pubacct/publicAccountInfo.action", ReplyServer.ok(
                        "{\"id\":\"XT-svc-1\",\"name\":\"Service Desk\"}"));
        AtomicReference<PersonDetail> person = new AtomicReference<>();
        AtomicReference<OpenServerResponse> reply = new AtomicReference<>();

        AppDetailPresenter.requestAppDetail(activity, "app-7", "1", (p, r) -> {
            person.set(p);
            reply.set(r);
        });

        assertTrue(ReplyServer.until(() -> reply.get() != null));
        String open = server.find("openaccess/newrest/openServer");
        assertTrue(open, open.contains("appId=app-7") && open.contains("type=1"));
        assertTrue(server.find("publicAccountInfo.action").contains("id=XT-svc-1"));
        assertEquals("Service Desk", person.get().name);
        assertEquals("ev", reply.get().eventData);
    }

    @Test
    public void enabledServiceGivesTheViewARightActionThatOpensTheUrl() throws Exception {
        server.reply("openaccess/newrest/openServer", ReplyServer.ok(
                "{\"enabled\":true,\"actionType\":2,\"eventData\":\"https://service.example/desk\"}"));
        AtomicReference<View.OnClickListener> action = new AtomicReference<>();
        AppServicePresenter presenter = new AppServicePresenter();
        presenter.setView(new AppServiceView() {
            @Override
            public void setRightAction(View.OnClickListener callback, boolean visible) {
                if (visible) {
                    action.set(callback);
                }
            }

            @Override
            public void refresh() {
            }

            @Override
            public void setRemindInterval(long days) {
            }

            @Override
            public void setPresenter(BasePresenter presenter) {
            }
        });

        presenter.checkServiceAccess(activity, "eid-3");

        assertTrue(ReplyServer.until(() -> action.get() != null));
        assertTrue(server.find("openServer").contains("appId=eid-3"));
        action.get().onClick(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.toUri(0), opened.toUri(0).contains("service.example"));
    }
}
