/*
 * Tracks activity lifecycle events for the whole application. It keeps the current and top
 * activity, attaches a screenshot listener to the resumed MelveNixFragmentActivity, and shows the
 * gesture-unlock screen on resume when the lock applies. When such an activity stops without being
 * the client's top activity, it arms the lock timer. onActivityStopped writes
 * RuntimeState.screenLockTime and onActivityResumed reads it, so together they decide whether
 * returning to the app asks for the gesture. Only one screenShotListener exists at a time: a
 * resume creates it and a pause unregisters and drops it.
 */
package com.melvenix.android.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.model.MessageModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.ui.notify.NotifierManager;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.SystemGestureLockHelper;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.galvonex.utils.ActivityStateMonitor;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Listener of the currently resumed MelveNixFragmentActivity; null between its pause and the
     * next resume of such an activity.
     */
    private ScreenShotListener screenShotListener;
    
    public AppLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only MelveNixFragmentActivity instances are detached from the SDK component; other
        // activities are ignored.
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            MelvenixApplication.getInstance().getSdkComponent().detach(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStateMonitor.getInstance().onActivityPaused(activity);
        // Cleared only if the paused activity is still the stored one, so a pause that arrives
        // after another activity has resumed doesn't wipe the newer value.
        if (activity == MelvenixApplication.getInstance().getCurrentActivity()) {
            MelvenixApplication.getInstance().setCurrentActivity(null);
        }
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            EContactApplication.onActivityPaused();
            if (screenShotListener != null) {
                // Unregistering and dropping the activity reference stops screenshots taken while
                // paused from being handled for this activity, and stops the listener from holding
                // on to it.
                ScreenShotModel.getInstance().unregister(screenShotListener);
                screenShotListener.setActivity(null);
                screenShotListener = null;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MelvenixApplication.getInstance().setCurrentActivity(activity);
        ContextUtils.setTopActivity(activity);
        ActivityStateMonitor.getInstance().onActivityResumed(activity);
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            // A fresh listener on each resume, bound to this activity so onPath can check whether
            // it is a NewsWebViewActivity.
            screenShotListener = new ScreenShotListener(activity);
            ScreenShotModel.getInstance().register(screenShotListener);
            NotifierManager.getInstance().cancelCommonNotifications();
            SystemGestureLockHelper.stopTimer();
            // The unlock screen itself is excluded; otherwise resuming it would start it again.
            if (!UnlockGesturePasswordActivity.class.isInstance(activity)
                    && (AppPrefs.isLock())) {// 手势解锁
                // Prompts when screenLockTime has reached lockDelay or is zero or negative. After
                // a stop that kept the app in front the value is 200; after one that didn't, it is
                // lockDelay - 1.
                if (RuntimeState.screenLockTime >= SystemGestureLockHelper.lockDelay || RuntimeState.screenLockTime <= 0) {
                    Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            // Both branches below depend on whether AppNavigator still sees this activity as the
            // client's top one.
            boolean topActivity = AppNavigator.isClientTopActivity(activity);
            if (topActivity == false) {
                // One below lockDelay, so a resume right away fails the >= lockDelay test unless
                // something changes the value first; the timer is restarted from this value.
                RuntimeState.screenLockTime = SystemGestureLockHelper.lockDelay - 1;
                SystemGestureLockHelper.stopTimer();
                SystemGestureLockHelper.startTimer(RuntimeState.screenLockTime);
            } else {
                RuntimeState.screenLockTime = 200;
            }
            if (!topActivity) {
                // Pending notification handling runs with the stopped activity's own launch
                // intent.
                NotifierManager.getInstance().handleIntent(activity, activity.getIntent());
            }
        }
    }

    static class ScreenShotListener implements ScreenShotModel.ScreenShotHandler {
        private Activity mActivity;

        public ScreenShotListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onPath(String path) {
            // When auto-upload is on, the screenshot path is sent as a one-element image list
            // through MessageModel.
            if (UserSettings.isAutoUploadScreenshotEnabled()) {
                List<Object> list = new ArrayList<Object>();
                list.add(path);
                MessageModel.getInstance().sendImages(list, false, true, null);
            }

            // 轻应用 截屏上报 量
            if (mActivity != null && NewsWebViewActivity.class.isInstance(mActivity)) {
                NewsWebViewActivity wvActivity = (NewsWebViewActivity) mActivity;
                // mActivity is null once the activity has paused. The report is made only for
                // light apps that record screenshots, and titleName is passed for both name
                // arguments.
                if (wvActivity.isLightApp == true && wvActivity.recordScreenshots) {
                    ScreenShotModel.getInstance().reportLightAppScreenshot(wvActivity.getAppId(), wvActivity.titleName, wvActivity.titleName);
                }
            }
        }

        public void setActivity(Activity activity) {
            this.mActivity = activity;
        }
    }
}
