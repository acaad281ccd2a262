package com.galvonex.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.util.AppNavigator;

/**
 * The first-run guide: five illustrated pages with titles, an indicator and a skip button. Leaving
 * it (skip, or the end of the last page's walk) opens the login screen, unless it was opened from
 * inside the app, in which case it just closes.
 */
public class GuideActivity extends KDBaseActivity {

    static final String EXTRA_FROM_APP = "extra_from_app";
    static final int PAGE_COUNT = 5;
    /** The last page's walk lasts this long (start delay plus walk) before the guide ends. */
    static final long LAST_PAGE_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean leaving = false;

    /**
     * @param fromApp      opened from inside the app (settings): closing returns there
     * @param finishCaller finish the calling screen
     */
    public static void launch(Activity activity, boolean fromApp, boolean finishCaller) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra(EXTRA_FROM_APP, fromApp);
        activity.startActivity(intent);
        if (finishCaller) {
            activity.finish();
        }
    }

    @Override
    protected boolean allowGestureLock() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        int width = getResources().getDisplayMetrics().widthPixels;

        final GuidePagesController pages = new GuidePagesController(this);
        final GuideTextController texts = new GuideTextController(this);
        final GuideIndicatorController indicator = new GuideIndicatorController(this);
        final GuideSkipController skip = new GuideSkipController(this);

        pages.setWidth(width);
        texts.setWidth(width);
        pages.buildAllPages(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                leave();
            }
        });
        skip.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });

        GuideTouchHelper touchHelper = new GuideTouchHelper(PAGE_COUNT, width);
        // Added first, so the controllers are hidden before they handle the last page.
        touchHelper.addSelectListener(new GuideTouchHelper.SelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                boolean last = selectedIndex == PAGE_COUNT - 1;
                pages.setHidden(last);
                texts.setHidden(last);
                indicator.setHidden(last);
                skip.setHidden(last);
                handler.removeCallbacksAndMessages(null);
                if (last) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leave();
                        }
                    }, LAST_PAGE_MS);
                }
            }
        });
        pages.bindTouchHelper(touchHelper);
        texts.bindTouchHelper(touchHelper);
        indicator.bindTouchHelper(touchHelper);
        findViewById(R.id.act_guide_root).setOnTouchListener(touchHelper);

        pages.showFirstPage();
        texts.showFirstPage();
        indicator.showFirstPage();
        skip.showFirstPage();
        pages.enableAutoPlay();
    }

    /** Ends the guide once: to the login screen, or back into the app. */
    void leave() {
        if (leaving) {
            return;
        }
        leaving = true;
        handler.removeCallbacksAndMessages(null);
        if (!getIntent().getBooleanExtra(EXTRA_FROM_APP, false)) {
            AppNavigator.openLogin(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
