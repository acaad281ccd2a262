package com.melvenix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.melvenix.android.ui.view.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The repeat-start guard of the base screens, and the paged-list footer's states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartGuardAndFooterTest {

    @Test
    public void sameScreenTwiceInARowIsDropped() {
        long[] guard = {0};
        assertFalse(StatusBarHelper.isRepeatClick(guard, false));
        assertTrue(StatusBarHelper.isRepeatClick(guard, true));
        assertFalse(StatusBarHelper.isRepeatClick(guard, false));
        guard[0] = 0;
        assertFalse(StatusBarHelper.isRepeatClick(guard, true));
    }

    @Test
    public void footerShowsLoadingAndHidesAnEmptyEnd() {
        LoadingFooter footer = new LoadingFooter(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, footer.getView().getVisibility());
        footer.setState(LoadingFooter.State.Loading);
        assertEquals(View.VISIBLE, footer.getView().getVisibility());
        footer.setState(LoadingFooter.State.TheEnd);
        assertEquals(View.VISIBLE, footer.getView().getVisibility());
        footer.setEndText("");
        assertEquals(View.GONE, footer.getView().getVisibility());
    }
}
