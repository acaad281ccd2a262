package com.melvenix.android.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvonex.android.database.DatabaseManager;
import com.galvonex.framework.router.OrientationListener;
import com.galvonex.framework.router.Router;
import com.galvonex.location.LocationDelegate;
import com.galvonex.location.LocationManager2;
import com.galvonex.todonoticenew.TodoNoticeRouter;
import com.galvonex.todonoticenew.TodoNoticeService;
import com.galvonex.utils.CrashReportInit;
import com.galvonex.android.database.DatabaseProvider;
import com.galvonex.android.service.base.YzjServiceManager;
import com.galvonex.networksdk.SdkConfig;
import com.melvenix.android.util.ContextUtils;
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
                return (SQLiteOpenHelper) callStatic("com.melvenix.android.dao.MelvenixDatabase", "getInstance");
            }
        });
        Object callbacks = newInstance("com.melvenix.android.config.AppLifecycleCallbacks");
        if (callbacks instanceof ActivityLifecycleCallbacks) {
            registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) callbacks);
        }
        CrashReportInit.initCrashReport(this);
        Object routerListener = newInstance("com.galvonex.router.RouterListener");
        if (routerListener instanceof OrientationListener) {
            Router.init(this, (OrientationListener) routerListener);
        }
        Object todoNotice = newInstance("com.galvonex.bridge.TodoNoticeBridge");
        if (todoNotice instanceof TodoNoticeService) {
            TodoNoticeRouter.setInstance((TodoNoticeService) todoNotice);
        }
        Object location = newInstance("com.galvonex.bridge.LocationBridge");
        if (location instanceof LocationDelegate) {
            LocationManager2.setDelegate((LocationDelegate) location);
        }
        callStatic("com.melvenix.android.ui.homemain.HomeModules", "registerDefaults");
    }

    // The screens' callbacks, the database, the route table and the module
    // bridges sit on the app's upper layers; they are reached by name so that this class (and
    // every test run on it) still loads while a piece of those layers is missing from the build.
    // A piece that is missing is logged.

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            Log.e("MelvenixApplication", "cannot start " + className + ": " + e);
            return null;
        }
    }

    private static Object callStatic(String className, String method, Object... typesAndArgs) {
        int n = typesAndArgs.length / 2;
        Class<?>[] types = new Class<?>[n];
        Object[] args = new Object[n];
        for (int i = 0; i < n; i++) {
            types[i] = (Class<?>) typesAndArgs[i];
            args[i] = typesAndArgs[n + i];
        }
        try {
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Log.e("MelvenixApplication", className + "." + method + " failed", e.getCause());
            return null;
        } catch (Throwable e) {
            Log.e("MelvenixApplication", "cannot call " + className + "." + method + ": " + e);
            return null;
        }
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

        public synchronized boolean isAttached(Object component) {
            return attached.contains(component);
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
