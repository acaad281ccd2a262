package com.melvenix.android.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityDirector;
import com.galvonex.accessibilitysdk.receiver.AccessibilityFinisher;
import com.galvonex.android.database.DatabaseManager;
import com.galvonex.bridge.LocationBridge;
import com.galvonex.bridge.TodoNoticeBridge;
import com.galvonex.hpplay.LelinkConfig;
import com.galvonex.hpplay.LelinkMirrorManager;
import com.galvonex.framework.router.Router;
import com.galvonex.meeting.init.MeetingInitializer;
import com.galvonex.router.RouterListener;
import com.galvonex.location.LocationManager2;
import com.galvonex.todonoticenew.TodoNoticeRouter;
import com.galvonex.utils.CrashReportInit;
import com.galvonex.android.database.DatabaseProvider;
import com.galvonex.android.service.base.YzjServiceManager;
import com.galvonex.networksdk.SdkConfig;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.ui.homemain.HomeModules;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's Application: holds the process-wide context and sets up, before any screen, what the
 * app's code expects: the context holders, the pluggable services (with the "runtime" provider),
 * the network SDK, the database, the activity callbacks and the crash report.
 */
public class MelvenixApplication extends Application {

    private static MelvenixApplication instance;

    /** Handlers on the main thread. */
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = uiHandler;

    private WeakReference<Activity> currentActivity;
    private final SdkComponent sdkComponent = new SdkComponent();

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static MelvenixApplication getInstance() {
        return instance;
    }

    /** The name of this process, e.g. "com.zennonia.yzj" or "com.zennonia.yzj:remote". */
    public static String getProcessName() {
        if (instance == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return instance.getPackageName();
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public SdkComponent getSdkComponent() {
        return sdkComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextUtils.init(this);
        YzjServiceManager.getInstance().init(this);
        SdkConfig.getInstance().init(this);
        DatabaseManager.getInstance().setDelegate(new DatabaseProvider() {
            @Override
            public SQLiteOpenHelper getDatabase() {
                return MelvenixDatabase.getInstance();
            }
        });
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        CrashReportInit.initCrashReport(this);
        // The accessibility guide: its rules read with the app's context; the service's "finished" broadcast reaches it.
        AccessibilityDirector.getInstance().setContext(this);
        AccessibilityFinisher.getInstance().register(AccessibilityDirector.getInstance());
        Router.init(this, new RouterListener());
        // Meetings: the meeting center and its audio handlers, for meetings created from the app or a page.
        MeetingInitializer.init(this);
        TodoNoticeRouter.setInstance(new TodoNoticeBridge());
        LocationManager2.setDelegate(new LocationBridge());
        HomeModules.registerDefaults();
        // Screen casting: the session is built from the casting service's key when first used.
        LelinkMirrorManager.getInstance().setConfig(new LelinkConfig(this,
                getString(R.string.lelink_app_key), getString(R.string.lelink_app_secret)));
    }

    /**
     * Objects (SDK views, players, listeners) that live as long as a screen: attach them, detach
     * one when it is done, release all of a screen's when it is destroyed.
     */
    public static final class SdkComponent {
        private final Set<Object> attached = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

        public synchronized void attach(Object component) {
            if (component != null) {
                attached.add(component);
            }
        }

        public synchronized void detach(Object component) {
            attached.remove(component);
        }

        /** Drops the activity and every component that is a view or fragment host inside it. */
        public synchronized void release(Activity activity) {
            if (activity == null) {
                return;
            }
            attached.remove(activity);
            java.util.Iterator<Object> it = attached.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                if (o instanceof android.view.View && ((android.view.View) o).getContext() == activity) {
                    it.remove();
                }
            }
        }
    }
}
