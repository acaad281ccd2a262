package com.galvonex.accessibilitysdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvonex.accessibilitysdk.listener.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The accessibility service's "finished" broadcast reaches the app's waiting permission flow. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityFinishTest {

    @Test
    public void finishBroadcastTellsTheWaitingListener() {
        AtomicInteger told = new AtomicInteger();
        PermissionListener listener = told::incrementAndGet;
        AccessibilityFinisher.getInstance().register(listener);
        try {
            Intent finish = new Intent("com.galvonex.client.accessibility.finish")
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            RuntimeEnvironment.getApplication().sendBroadcast(finish);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, told.get());
        } finally {
            AccessibilityFinisher.getInstance().unregister(listener);
        }
    }
}
