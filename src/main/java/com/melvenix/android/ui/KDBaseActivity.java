/*
 * Base activity that adds app-wide behaviour to each screen's lifecycle: a gesture-lock check on
 * resume, lock-timer setup on stop, screenshot handling while in the foreground, Countly analytics
 * start and stop, and a guard against starting the same activity twice in a row. onStop and
 * onResume share state through the static RuntimeState.screenLockTime and the DensityUtils lock
 * timer, so what onStop writes decides what the next onResume does. Screenshot paths arrive
 * through onPath only between the register in onResume and the unregister in onPause. A permission
 * request stores its callback, and onRequestPermissionsResult later passes the system result to
 * it.
 */
package com.melvenix.android.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BaseActivity;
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
import com.melvenix.android.util.ViewUtil;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KDBaseActivity extends BaseActivity implements ScreenShotModel.ScreenShotHandler {

    /**
     * One-element array handed to StatusBarHelper.isRepeatClick, which gets the array itself
     * rather than a copy of the value. resetStartGuard puts the element back to 0.
     */
    private long[] activityStartGuard = new long[]{0};
    protected boolean immersive = false;

    /**
     * A subclass that returns false skips the unlock screen in onResume and the NotifierManager
     * hand-off in onStop.
     */
    protected boolean allowGestureLock() {
        return true;
    }

    public void resetStartGuard() {
        activityStartGuard[0] = 0;
    }

    private PermissionCallback pendingPermissionCallback = null;

    /**
     * The callback is stored in both branches. If DialogHelper.hasPermissions returns true,
     * onGranted runs at once with every requested permission. Otherwise the system is asked, and
     * the answer comes back through onRequestPermissionsResult. The field stays set after a
     * result, so any later result goes to the most recent callback.
     */
    protected void requestPermissionsWithCallback(final int requestCode, @NonNull PermissionCallback permissionCallback, @NonNull String... permissions) {
        pendingPermissionCallback = permissionCallback;
        if (DialogHelper.hasPermissions(this, permissions)) {
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                permissionList.add(permissions[i]);
            }
            permissionCallback.onGranted(requestCode, permissionList);
        } else {
            //如有必要，请求权限
            DialogHelper.requestPermissions(this, requestCode, permissions);
        }
    }

    /**
     * Receives the file path of a new screenshot. With auto-upload on, the image is sent through
     * MessageModel at once. Otherwise, if the tip is enabled, a dialog appears: the left button
     * turns the tip off and records auto-upload as off, and the right button turns auto-upload and
     * the tip setting over and sends this screenshot. With both settings off nothing happens.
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

    /**
     * Filled in onCreate with userId and eid, each only when it is non-empty.
     */
    private Map<String, String> analyticsParams;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (pendingPermissionCallback != null) {
            DialogHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, pendingPermissionCallback);
        }
    }

    /**
     * Cancels common notifications and stops the lock timer before checking. The unlock screen
     * opens when the lock is on and screenLockTime is at or above lockThreshold, or is 0 or less.
     * For example, if lockThreshold were 300, a value of 299 would skip it, while 300 or 0 would
     * show it. ScreenShotModel registration pairs with the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotifierManager.getInstance().cancelCommonNotifications();
        DensityUtils.stopLockTimer();
        if (allowGestureLock() && AppPrefs.isLock()) {
            if ((RuntimeState.screenLockTime >= DensityUtils.lockThreshold)
                    || (RuntimeState.screenLockTime <= 0)) {
                Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
                this.startActivity(intent);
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
     * When AppNavigator.isClientTopActivity returns false, screenLockTime is set just below the
     * threshold (lockThreshold - 1), the timer restarts from that value, and the intent goes to
     * NotifierManager if gesture lock is allowed. Otherwise screenLockTime is set to 200.
     * Exceptions from Countly's onStop are swallowed so they cannot break stopping.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!AppNavigator.isClientTopActivity(this)) {
            RuntimeState.screenLockTime = DensityUtils.lockThreshold - 1;
            DensityUtils.stopLockTimer();
            DensityUtils.startLockTimer(RuntimeState.screenLockTime);
            if (allowGestureLock()) {
                NotifierManager.getInstance().handleIntent(this, getIntent());
            }
        } else {
            RuntimeState.screenLockTime = 200;
        }
        try {
            ly.count.android.sdk.Countly.sharedInstance().onStop();
        } catch (Exception e) {
        }
    }

    /**
     * Android requires requestWindowFeature to run before any content view is set, so it comes
     * right after super. landscapeAllowed and immersive are read here, so a subclass must set them
     * before this method runs for them to take effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!landscapeAllowed)
            // 设置竖屏显示
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //隐藏底部按钮
        if (!this.immersive) {
            ViewUtil.hide(getWindow().getDecorView());
        }

        analyticsParams = new HashMap<>();
        if (!TextUtils.isEmpty(Me.get().userId)) {
            analyticsParams.put("userId", Me.get().userId);
        }
        if (!TextUtils.isEmpty(Me.get().open_eid)) {
            analyticsParams.put("eid", Me.get().open_eid);
        }
        ly.count.android.sdk.Countly.onCreate(this);
    }

    /**
     * Releases this activity from the application's SDK component after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MelvenixApplication.getInstance().getSdkComponent().release(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenShotModel.getInstance().unregister(this);
    }

    /**
     * Read only in onCreate, so setLandscapeAllowed has no effect once onCreate has run.
     */
    private boolean landscapeAllowed = false;

    public void setLandscapeAllowed(boolean landscapeAllowed) {
        this.landscapeAllowed = landscapeAllowed;
    }

    @Override
    public void finish() {
        ActivityUtil.onFinish(this);
        super.finish();
    }

    /**
     * Only explicit intents, which carry a component, go through the guard, and isRepeatClick is
     * told whether the target class equals the last one started. When it reports a repeat, the
     * method returns without starting anything. Implicit intents always start. The
     * slide-in-from-right transition is applied after each start.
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
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * Class name of the last explicit intent that passed the guard; null until the first one does.
     */
    private String lastActivityClassName;
}
