package com.melvenix.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.SystemGestureLockHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the Application's activity callbacks do as screens come and go. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleCallbacksTest {

    public static class Screen extends MelveNixFragmentActivity {
    }

    @After
    public void tearDown() {
        AppPrefs.setLock(false);
    }

    @Test
    public void theResumedScreenIsTheCurrentOneUntilPaused() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), MelvenixApplication.getInstance().getCurrentActivity());
        controller.pause();
        assertNull(MelvenixApplication.getInstance().getCurrentActivity());
    }

    @Test
    public void gestureLockAsksForThePatternOnlyAfterTheLockDelay() {
        AppPrefs.setLock(true);
        RuntimeState.screenLockTime = SystemGestureLockHelper.lockDelay;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());

        RuntimeState.screenLockTime = SystemGestureLockHelper.lockDelay - 1;
        Screen again = Robolectric.buildActivity(Screen.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
