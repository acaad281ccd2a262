/*
 * Keeps a row of radio buttons in step with the guide's current page. The group is looked up once
 * from the activity layout. Once a scroll settles, the button whose child index equals the page
 * index is checked. The whole group is shown or hidden through the hidden flag.
 */
package com.galvonex.guide;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennonia.yzj.R;

/**
 * 引导页上部单选框逻辑控制
 */
public class GuideIndicatorController extends GuideBaseController {
    private RadioGroup indicatorGroup;

    public GuideIndicatorController(Activity activity) {
        indicatorGroup = (RadioGroup) activity.findViewById(R.id.act_guide_rg_indicator);
    }

    public void bindTouchHelper(GuideTouchHelper touchHelper) {
        touchHelper.addScrollListener(new GuideTouchHelper.ScrollListener() {
            @Override
            public void onScroll(int lastKnownIndex, float offset) {
                // Only a settled scroll (offset exactly 0) on pages 0 to 4 moves the check;
                // mid-drag offsets and higher indices leave it unchanged.
                if (offset == 0 && lastKnownIndex < 5) {
                    setCurrentIndicator(lastKnownIndex);
                }
            }
        });
    }

    public void showFirstPage() {
        setCurrentIndicator(0);
        setHidden(false);
    }

    public void setCurrentIndicator(int currentIndex) {
        ((RadioButton) indicatorGroup.getChildAt(currentIndex)).setChecked(true);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        indicatorGroup.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

}
