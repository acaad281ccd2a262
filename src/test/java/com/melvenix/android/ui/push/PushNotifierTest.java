package com.melvenix.android.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.notify.NotifierManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push that arrives in the background is posted on the app's notification channel and opens home on tap. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    /**
     * NotifierManager keeps its notifier (and the NotificationManager it got) for the process; each test here is a
     * new device, so it starts and ends without one, as at process start.
     */
    @Before
    @After
    public void freshProcessNotifier() throws Exception {
        Field instance = NotifierManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pushIsPostedOnTheCommonChannel() {
        Context app = RuntimeEnvironment.getApplication();
        PushMessage push = new PushMessage();
        push.content = "Zhao: the contract is signed";
        push.groupId = "g-push";

        PushNotifier.show(app, push);

        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("yzj_notification_channel_common"));
        Notification posted = manager.getNotification(PushNotifier.PUSH_NOTIFY_ID);
        assertNotNull(posted);
        assertEquals("yzj_notification_channel_common", posted.getChannelId());
        assertEquals("Zhao: the contract is signed", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeMainFragmentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(push.content, ((PushMessage) tap.getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE")).content);
    }
}
