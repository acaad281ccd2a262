package com.galvonex.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zennonia.yzj.R;
import com.galvonex.hpplay.LelinkConfig;
import com.galvonex.hpplay.LelinkMirrorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Casting from a file preview: refused until the Lelink keys are set, then a search for screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastLaunchTest {

    @Test
    public void castNeedsConfigThenReportsWhenNoScreenIsFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CastHelper.startCast(activity);
        assertEquals(activity.getString(R.string.cast_not_ready), ShadowToast.getTextOfLatestToast());

        LelinkMirrorManager.getInstance().setConfig(new LelinkConfig(RuntimeEnvironment.getApplication(), "key", "secret"));
        CastHelper.startProjection(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cast_no_screen), ShadowToast.getTextOfLatestToast());
    }
}
