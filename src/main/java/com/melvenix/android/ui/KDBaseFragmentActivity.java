/*
 * Base FragmentActivity that handles screenshot paths while in the foreground, checks the gesture
 * lock on resume, sets up the lock timer on stop, reports resume and pause to EContactApplication,
 * drives Countly analytics, and blocks starting the same activity twice in a row. onStop and
 * onResume share the static RuntimeState.screenLockTime and the DensityUtils lock timer.
 * Orientation is always locked to portrait in onCreate. addFragment attaches fragments hidden,
 * leaving it to the caller to show them.
 */
package com.melvenix.android.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.model.MessageModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.ui.notify.NotifierManager;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.DensityUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KDBaseFragmentActivity extends BaseFragmentActivity implements ScreenShotModel.ScreenShotHandler {
    /**
     * One-element array handed to StatusBarHelper.isRepeatClick, which gets the array itself
     * rather than a copy; resetStartGuard puts the element back to 0.
     */
    private long[] activityStartGuard = new long[]{0};

    public void resetStartGuard() {
        activityStartGuard[0] = 0;
    }

    /**
     * Adds and hides the fragment in one transaction, so it is attached but not visible until a
     * later show; a null fragment is ignored. commitAllowingStateLoss lets this run after state
     * has been saved, but the change can then be lost if the activity is recreated.
     */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * With auto-upload on, the screenshot at path is sent at once. Otherwise, if the tip is
     * enabled, a dialog offers to close the tip and record auto-upload as off, or to enable
     * auto-upload, close the tip and send this screenshot. With both settings off nothing happens.
     */
    @Override
    public void onPath(final String path) {
        if (UserSettings.isAutoUploadScreenshotEnabled()) {
            List<Object> objectList = new ArrayList<>();
            objectList.add(path);

            MessageModel.getInstance().sendImages(objectList, false, true, null);
        } else {
            if (UserSettings.isAutoUploadScreenshotTipEnabled()) {
                //弹出对话框
                // No dialog is made for a finishing screen.
                Dialog tip = DialogFactory.createDialog3(this, null, getString(R.string.setting_auto_upload_screenshot_tip_content), getString(R.string.setting_auto_upload_screenshot_tip_btn_left), new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onClick(View view) {
                        //点击关闭
                        UserSettings.setAutoUploadScreenshotTipEnabled(false);
                        ScreenShotModel.getInstance().setAutoUploadState(false, true, new ScreenShotModel.ScreenShotListener() {
                        });
                    }
                }, getString(R.string.setting_auto_upload_screenshot_tip_btn_right), new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onClick(View view) {
                        //点击开启
                        ScreenShotModel.getInstance().setAutoUploadState(true, true, new ScreenShotModel.ScreenShotListener() {
                        });
                        UserSettings.setAutoUploadScreenshotEnabled(true);
                        UserSettings.setAutoUploadScreenshotTipEnabled(false);

                        List<Object> objectList = new ArrayList<>();
                        objectList.add(path);
                        MessageModel.getInstance().sendImages(objectList, false, true, null);
                    }
                }, false, false);
                // createDialog3 can return null, so show is called only when a dialog was built.
                if (tip != null) {
                    tip.show();
                }
            }
        }
    }

    private Map<String, String> analyticsParams;

    /**
     * No allowGestureLock hook here: the unlock screen starts whenever AppPrefs.isLock is set and
     * screenLockTime is at or above lockThreshold, or is 0 or less. It is started in a new task
     * through AppNavigator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.onActivityResumed();
        NotifierManager.getInstance().cancelCommonNotifications();
        DensityUtils.stopLockTimer();
        if (AppPrefs.isLock()) {
            if ((RuntimeState.screenLockTime >= DensityUtils.lockThreshold)
                    || (RuntimeState.screenLockTime <= 0)) {
                AppNavigator.startActivityNewTask(this, UnlockGesturePasswordActivity.class);
            }
        }

        ScreenShotModel.getInstance().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ly.count.android.sdk.Countly.sharedInstance().onStart(this);
    }

    /**
     * When AppNavigator.isClientTopActivity returns false, screenLockTime is set to lockThreshold
     * - 1, the lock timer restarts from it, and the intent goes to NotifierManager. Otherwise
     * screenLockTime is set to 200. Countly stop errors are swallowed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!AppNavigator.isClientTopActivity(this)) {
            RuntimeState.screenLockTime = DensityUtils.lockThreshold - 1;
            DensityUtils.stopLockTimer();
            DensityUtils.startLockTimer(RuntimeState.screenLockTime);
            NotifierManager.getInstance().handleIntent(this, getIntent());
        } else {
            RuntimeState.screenLockTime = 200;
        }
        try {
            ly.count.android.sdk.Countly.sharedInstance().onStop();
        } catch (Exception e) {
        }
    }

    /**
     * Portrait is forced without any landscape option. analyticsParams gets userId and eid only
     * when they are non-empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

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
        MelvenixApplication.getInstance().getSdkComponent().release(this);
    }

    /**
     * Pairs with onResume: reports the pause to EContactApplication and stops receiving screenshot
     * paths.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.onActivityPaused();
        ScreenShotModel.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        ActivityUtil.onFinish(this);
        super.finish();
    }

    /**
     * Explicit intents whose target isRepeatClick reports as a repeat of the last class are
     * dropped. Implicit intents always start. No transition animation is set here.
     */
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
    }

    /**
     * Class name of the last explicit intent that passed the guard; null until the first one does.
     */
    private String lastActivityClassName;
}
