package com.melvenix.android.data;

/**
 * The app and team settings under the names some screens use (see data.prefs.AppPrefs and
 * data.prefs.TeamCache).
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static boolean isNewContactSelectedStyle() {
        return com.melvenix.android.data.prefs.TeamCache.isNewContactSelectedStyle();
    }

    public static final class AppPrefs {
        private AppPrefs() {
        }

        public static boolean getBooleanPrefDefaultTrue(String key) {
            return com.melvenix.android.data.prefs.AppPrefs.getBooleanPrefDefaultTrue(key);
        }

        public static void resetBooleanPref(String key) {
            com.melvenix.android.data.prefs.AppPrefs.resetBooleanPref(key);
        }
    }

    public static final class TeamCache {
        private TeamCache() {
        }

        public static boolean isAppManager() {
            return com.melvenix.android.data.prefs.TeamCache.isAppManager();
        }

        public static String getEnterVerified() {
            return com.melvenix.android.data.prefs.TeamCache.getEnterVerified();
        }
    }
}
