package com.galvonex.intent.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.galvonex.common.AppContextProvider;

/**
 * Starts an activity from the application context, returning true only if startActivity returned
 * without throwing. Unresolvable targets, or unexported ones in other packages, are rejected up front instead of failing at
 * launch.
 */
public class IntentLauncher {
    public static boolean startActivitySafely(Intent intent) {
        boolean result = false;
        Context context = AppContextProvider.getAppContext().getApplicationContext();
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (intent.resolveActivity(packageManager) == null) {
            // No activity can handle this intent
            return false;
        }

        // If an intent is set to an unexported activity in another package, it won't be detected here.
        // A SecurityException exception will be thrown after calling startActivity().
        ActivityInfo info = intent.resolveActivityInfo(packageManager,
                intent.getFlags());
        // A null info is let through; only a resolved activity marked not exported in another
        // package is refused here.
        if (info != null && !info.exported
                && !context.getPackageName().equals(info.packageName)) {
            return false;
        }
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // If a SecurityException is thrown. (see reasons above)
        }
        return result;
    }

}
