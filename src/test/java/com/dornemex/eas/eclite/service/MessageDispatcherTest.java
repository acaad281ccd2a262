package com.dornemex.eas.eclite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.service.RemoteSyncManager;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;

/**
 * The IM send queue: a queued chat message goes out through the file worker and the legacy stack,
 * and the send-result listener (type 6) hears the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    private final BlockingQueue<BaseJsonResponse> results = new LinkedBlockingQueue<>();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        // Signed in: eclite calls carry the session's open token.
        AppStart.signInSession("dispatch@example.com", "pw");
        MessageDispatcher.registerListener(new MessageListener() {
            @Override
            public void onResponse(BaseJsonResponse response) {
                results.add(response);
            }

            @Override
            public int getType() {
                return 6;
            }
        });
    }

    @After
    public void signOut() {
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
    }

    @Test
    public void queuedTextMessageIsSentAndItsResultReported() throws Exception {
        SendMessageItem item = new SendMessageItem();
        item.groupId = "g-dispatch";
        item.msgType = 2;
        item.content = "hello";
        item.msgLen = 5;

        MessageDispatcher.queueSendMessage(item);
        BaseJsonResponse result = results.poll(10, TimeUnit.SECONDS);

        assertNotNull(result);
        assertTrue(result.isOk());
        SendMessageResponse sent = (SendMessageResponse) result;
        assertSame(item, sent.getSentItem());
        assertEquals("g-dispatch", sent.getGroupId());
        assertFalse(sent.getMsgId().isEmpty());
        assertTrue(server.requests().contains("POST /xuntong/ecLite/convers/send.action"));
    }

    @Test
    public void messageWithoutRecipientIsNotSentButStillReported() throws Exception {
        int before = server.requests().size();
        SendMessageItem item = new SendMessageItem();
        item.msgType = 2;
        item.content = "nobody";

        MessageDispatcher.queueSendMessage(item);
        BaseJsonResponse result = results.poll(10, TimeUnit.SECONDS);

        assertNotNull(result);
        assertSame(item, ((SendMessageResponse) result).getSentItem());
        assertFalse(result.isOk());
        assertEquals(before, server.requests().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ext_272), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openGroupsTimelineWaitsWhileASendSuppressesSync() throws Exception {
        String timeline = "POST /xuntong/ecLite/convers/public/recordTimeline.action";
        RemoteSyncManager.getInstance().setCurrentGroupId("g-open");
        MessageDispatcher.setSyncSuppressed(true);
        try {
            MessageDispatcher.requestPublicGroup("g-open", "pub-1", "", 0);
            Thread.sleep(500);
            assertFalse(server.requests().contains(timeline));
        } finally {
            MessageDispatcher.setSyncSuppressed(false);
            RemoteSyncManager.getInstance().setCurrentGroupId(null);
        }
        // the deferred request is due again 100 ms on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < 100 && !server.requests().contains(timeline); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.requests().contains(timeline));
    }
}
