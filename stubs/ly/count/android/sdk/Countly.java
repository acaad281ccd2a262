/*
 * Stand-in for the Countly analytics SDK (ly.count.android:sdk), which is not served here. It keeps the
 * session bookkeeping the screens drive (which activities are started) and sends nothing anywhere.
 */
package ly.count.android.sdk;

import android.app.Activity;

public class Countly {

    private static final Countly INSTANCE = new Countly();

    private int activityCount;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    /** Called from each screen's onCreate. */
    public static void onCreate(Activity activity) {
    }

    public synchronized void onStart(Activity activity) {
        activityCount++;
    }

    public synchronized void onStop() {
        if (activityCount > 0) {
            activityCount--;
        }
    }
}
