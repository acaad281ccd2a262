package com.galvonex.guide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Guide pages: a drag past a quarter of the width turns the page (indicator and title follow); a short one springs back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidePagingTest {

    @Test
    public void dragTurnsThePageOnlyWhenFarEnough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.act_guide);
        GuideIndicatorController indicator = new GuideIndicatorController(activity);
        GuideTextController texts = new GuideTextController(activity);
        texts.setWidth(400);
        GuideTouchHelper touch = new GuideTouchHelper(5, 400);
        indicator.bindTouchHelper(touch);
        texts.bindTouchHelper(touch);
        indicator.showFirstPage();
        texts.showFirstPage();

        touch.release(-50);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, touch.getCurrentIndex());

        touch.release(-250);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, touch.getCurrentIndex());
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.act_guide_rg_indicator);
        assertEquals(group.getChildAt(1).getId(), group.getCheckedRadioButtonId());
        String[] titles = activity.getResources().getStringArray(R.array.guide_title);
        assertEquals(titles[1], ((TextView) activity.findViewById(R.id.act_guide_title_1)).getText().toString());
    }
}
