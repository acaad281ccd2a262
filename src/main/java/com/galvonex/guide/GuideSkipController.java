/*
 * Shows or hides the skip label and the top image together, and forwards a click listener to the
 * skip label. Both views are looked up once from the activity; showFirstPage just makes them
 * visible.
 */
package com.galvonex.guide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;

public class GuideSkipController extends GuideBaseController {

    private TextView skipView;
    private ImageView topImage;

    public GuideSkipController(Activity activity) {
        skipView = (TextView) activity.findViewById(R.id.act_guide_skip);
        topImage = (ImageView) activity.findViewById(R.id.act_guide_iv_top);
    }

    public void showFirstPage() {
        setHidden(false);
    }

    public void setSkipListener(View.OnClickListener listener) {
        skipView.setOnClickListener(listener);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // INVISIBLE keeps the views' layout space while they are hidden.
        skipView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        topImage.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
