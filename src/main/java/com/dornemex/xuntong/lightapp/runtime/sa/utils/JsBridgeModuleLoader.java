/*
 * Finds IJsBridgeModule implementations declared in the application's manifest meta-data and
 * creates one instance of each. loadModules selects meta-data entries whose value is
 * JsBridgeModule, treats each key as a class name and builds the instance reflectively through
 * instantiateModule.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class JsBridgeModuleLoader {
    private static final String TAG;
    private final Context context;

    public JsBridgeModuleLoader(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Loads the class by name and calls its accessible no-argument constructor. A missing class
     * becomes an IllegalArgumentException; a failed construction, or an object that is not an
     * IJsBridgeModule, becomes a RuntimeException.
     */
    private static IJsBridgeModule instantiateModule(String className) {
        Class moduleClass;
        try {
            moduleClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find IJsBridgeModule implementation", e);
        }

        Object instance;
        try {
            instance = moduleClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate IJsBridgeModule implementation for " + moduleClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate IJsBridgeModule implementation for " + moduleClass, e);
        }

        if (!(instance instanceof IJsBridgeModule)) {
            throw new RuntimeException("Expected instanceof IJsBridgeModule, but found: " + instance);
        } else {
            return (IJsBridgeModule)instance;
        }
    }

    public List<IJsBridgeModule> loadModules() {
        ArrayList modules = new ArrayList();

        try {
            // Flag 128 is PackageManager.GET_META_DATA, which makes metaData available. An unknown
            // package name is logged and yields an empty list.
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
            if (appInfo.metaData != null) {
                Set keys = appInfo.metaData.keySet();
                Iterator iterator = keys.iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    // Entries are selected by value only. The key is trimmed before use as the
                    // class name; a failing entry is logged and skipped, so the other modules
                    // still load, in key-set order.
                    if ("JsBridgeModule".equals(appInfo.metaData.get(key))) {
                        try {
                            modules.add(instantiateModule(key.trim()));
                        } catch (Exception e) {
                            Log.e(TAG, "parse " + e.getMessage());
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "parse " + e.getMessage());
        }

        return modules;
    }

    static {
        TAG = "g";
    }
}
