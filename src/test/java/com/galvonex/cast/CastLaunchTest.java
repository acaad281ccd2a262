package com.galvonex.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Casting from a file preview with the casting service set up as the app starts it: a search for
 * screens on the network, and a word when none is found.
 */
@RunWith(RobolectricTestRunner.class)
public class CastLaunchTest {

    @Test
    public void castSearchesForScreensAndReportsWhenNoneIsFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CastHelper.startCast(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cast_no_screen), ShadowToast.getTextOfLatestToast());
    }
}
