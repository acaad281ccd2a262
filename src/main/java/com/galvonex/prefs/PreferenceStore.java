/*
 * Wraps the downloadpreference SharedPreferences file of the app context, opened in multi-process
 * mode from API 11. The constructor stores the handle in a static field that edit uses, so all
 * instances share it. getString reopens the file on each call and returns the default when no
 * context is available.
 */
package com.galvonex.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.galvonex.common.AppContextProvider;

public class PreferenceStore {

    private static SharedPreferences preferences;

    public PreferenceStore() {
        preferences = getPreferences();
    }

    private SharedPreferences getPreferences() {
        return openPreferences(AppContextProvider.getAppContext().getApplicationContext());
    }

    private SharedPreferences openPreferences(Context context) {
        if (context == null)
            return null;
        return context.getSharedPreferences("downloadpreference", Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key, String defValue) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return defValue;
        }

        return sharedPreferences.getString(key, defValue);
    }
}
