/*
 * Finds provider classes declared in the application's manifest meta-data. Each entry whose value
 * is the string YZJProvider names a class by its key; that class is loaded by reflection and built
 * with its no-argument constructor. A failure on one entry is logged and skipped, so the returned
 * list holds only the providers that loaded.
 */
package com.galvonex.android.service.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 从应用 meta-data 中加载 IYzjProvider 实现
 */
public final class ProviderLoader {

    private static final String TAG = "a";

    private final Context context;

    public ProviderLoader(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Throws if the class is missing, if creating it fails (for example no accessible no-argument
     * constructor, or an abstract class), or if the object does not implement IYzjProvider.
     * getProviders catches all of these per entry.
     */
    private static IYzjProvider loadProvider(String qualifiedClassName) {
        Class<?> clazz;
        try {
            clazz = Class.forName(qualifiedClassName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find IYzjProvider implementation", e);
        }

        Object yzjProvider;
        try {
            yzjProvider = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate IYzjProvider implementation for " + clazz, e);
        }

        // The type check runs after instantiation, so the constructor of a class that is not a
        // provider still runs once.
        if (!(yzjProvider instanceof IYzjProvider)) {
            throw new RuntimeException("Expected instanceof IYzjProvider, but found: " + yzjProvider);
        }
        return (IYzjProvider) yzjProvider;
    }

    public List<IYzjProvider> getProviders() {
        List<IYzjProvider> providers = new ArrayList<>();
        try {
            // Without GET_META_DATA the returned metaData bundle is not filled in. The app looks
            // up its own package, so NameNotFoundException leads to an empty list.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all.
            if (ai.metaData != null) {
                // The list follows the Bundle's key iteration order, which need not match the
                // order in the manifest.
                for (String key : ai.metaData.keySet()) {
                    // Calling equals on the literal handles null values safely. Values that are
                    // not strings, such as integers, never match.
                    if ("YZJProvider".equals(ai.metaData.get(key))) {
                        try {
                            // Trimming lets a key with surrounding whitespace still resolve to its
                            // class name.
                            providers.add(loadProvider(key.trim()));
                        } catch (Exception e) {
                            Log.e(TAG, "parse " + e.getMessage());
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "parse " + e.getMessage());
        }
        return providers;
    }

}
