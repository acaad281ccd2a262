/*
 * Base FragmentActivity that sets up a title bar whose back button finishes the screen, hides the
 * soft keyboard on finish, can listen for a local timezone broadcast, drives Countly analytics,
 * and blocks starting the same activity twice in a row. A subclass calls setupTitleBar, after its
 * content is set, with the activity whose layout holds R.id.titlebar. The timezone receiver is
 * registered only through registerTimezoneReceiver and is removed in onDestroy.
 */
package com.melvenix.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ViewUtil;
import com.dornemex.eas.eclite.model.Me;
import com.zennonia.yzj.R;

import java.util.HashMap;
import java.util.Map;

public class MelveNixFragmentActivity extends BaseFragmentActivity {

    /**
     * Null until setupTitleBar finds R.id.titlebar, so initTitleBar must not run before then.
     */
    protected TitleBar titleBar;
    /**
     * Set in initTitleBar to the nav_back string, or to the BUNDLE_TITLEBAR_TITLE extra when that
     * is non-empty.
     */
    protected String navBackTitle = null;
    /**
     * One-element array handed to StatusBarHelper.isRepeatClick, which gets the array itself
     * rather than a copy; resetStartGuard puts the element back to 0.
     */
    private long[] activityStartGuard = new long[]{0};
    protected boolean immersive = false;

    public void resetStartGuard() {
        activityStartGuard[0] = 0;
    }

    /**
     * Each early return covers a case with nothing to hide: no input service, no active input, or
     * no focused view. Any exception is ignored so that finishing still goes ahead.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager == null) {
                return;
            }
            if (!inputManager.isActive()) {
                return;
            }

            View v = getCurrentFocus();
            if (v == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // Silently ignore
        }
    }

    /**
     * Each broadcast with the timezone action calls onTimezoneChange; the default only logs the
     * class name.
     */
    private BroadcastReceiver timezoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimezoneChange();
        }
    };

    public void registerTimezoneReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(timezoneReceiver, new IntentFilter("com.galvonex.actions.TIMEZONE_CHANGE"));
    }

    public void onTimezoneChange() {
        Log.i("devtag", getClass().getSimpleName() + "::onTimezoneChange");
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Activity's two-argument startActivityForResult forwards to the three-argument override
     * below, so the repeat guard still applies. The animation set here then replaces the one set
     * there.
     */
    public void startActivityWithAnim(Intent intent, int requestcode, int enteranim,
                                      int exitanim) {
        super.startActivityForResult(intent, requestcode);
        this.overridePendingTransition(enteranim, exitanim);
    }

    /**
     * Calls super.finish() directly, which skips this class's finish override, so the keyboard is
     * not hidden on this path.
     */
    public void finishWithAnim(int enteranim, int exitanim) {
        super.finish();
        this.overridePendingTransition(enteranim, exitanim);
    }

    private Map<String, String> analyticsParams;

    /**
     * Read only in onCreate, so it must be set before onCreate runs.
     */
    private boolean landscapeAllowed = false;

    public void setLandscapeAllowed(boolean landscapeAllowed) {
        this.landscapeAllowed = landscapeAllowed;
    }

    /**
     * Hides the keyboard before finishing, while the focused view still has its window token.
     */
    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ly.count.android.sdk.Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            ly.count.android.sdk.Countly.sharedInstance().onStop();
        } catch (Exception e) {
        }
    }

    /**
     * Locks portrait unless landscapeAllowed is set, makes the window background transparent, and
     * hides the decor view unless immersive is set. It then collects userId and eid when they are
     * non-empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!landscapeAllowed) {
            // 设置竖屏显示
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //隐藏底部按钮
        if (!this.immersive)
            ViewUtil.hide(getWindow().getDecorView());

        analyticsParams = new HashMap<>();
        if (!TextUtils.isEmpty(Me.get().userId)) {
            analyticsParams.put("userId", Me.get().userId);
        }
        if (!TextUtils.isEmpty(Me.get().open_eid)) {
            analyticsParams.put("eid", Me.get().open_eid);
        }
        ly.count.android.sdk.Countly.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(timezoneReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does nothing if the given activity has no R.id.titlebar view. Errors from
     * setSupportActionBar are swallowed so that initTitleBar still runs.
     */
    protected void setupTitleBar(Activity activity) {
        titleBar=activity.findViewById(R.id.titlebar);
        if (titleBar != null){
            try {
                setSupportActionBar(titleBar);
            } catch (Throwable e) {
            }
            initTitleBar();
        }
    }

    /**
     * The left button gets the dark back icon with empty text, and tapping it calls finish, which
     * also hides the keyboard. The right button's listener does nothing, and the title starts
     * empty.
     */
    protected void initTitleBar(){
            titleBar.setBtnStyleDark(true);
            navBackTitle = getString(R.string.nav_back);
            if (getIntent() != null) {
                String backTitle = getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
                if (!TextUtils.isEmpty(backTitle)) {
                    navBackTitle = backTitle;
                }
            }
            titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");


            titleBar.setTopTitle("");
            titleBar.setTopLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.setTopRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

    /**
     * Explicit intents that isRepeatClick reports as a repeat of the last class are dropped.
     * Otherwise the class name is recorded, the activity starts, and the slide-in-from-right
     * transition is applied.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        ComponentName nextActivity = intent.getComponent();
        if (nextActivity != null) {
            String className = nextActivity.getClassName();
            if (StatusBarHelper.isRepeatClick(this.activityStartGuard, TextUtils.equals(className, lastActivityClassName))) {
                return;
            }
            lastActivityClassName = className;
        }
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * Class name of the last explicit intent that passed the guard; null until the first one does.
     */
    private String lastActivityClassName;
}
