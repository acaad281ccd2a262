package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;

/**
 * Hands the user over to a light app that shows the message: the app appId opens under the title
 * appName, with urlParam (or nothing) added to its page.
 */
public final class LightAppHelper {
    private LightAppHelper() {
    }

    public static void showMessage(Activity activity, String appId, String appName, String urlParam) {
        LightAppLauncher.launchApp(activity, appId, appName, urlParam, null);
    }
}
