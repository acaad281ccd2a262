package com.melvenix.android.data.prefs;

import com.melvenix.android.util.AdsCache;
import com.melvenix.android.util.PrefsStore;

/**
 * @description 广告配置
 * <p>
 * 广告标示字段的存储
 * </p>
 */
public class AdPrefs {
    /**
     * Separate preference file, "melvenix_common_ad", so clearing ad flags leaves the app
     * preferences untouched.
     */
    private static PrefsStore adPrefStore;

    //清除广告配置
    public static void clear() {
        // The in-memory ad cache is cleared along with the stored flags, so neither source keeps
        // old ad state.
        AdsCache.clearCache();
        getAdPrefStore().getEditor().clear().commit();
    }

    //设置广告标示
    public static void setAdFlagValue(String key, boolean value) {
        getAdPrefStore().putBoolean(key, value);
    }

    //获取广告标示
    public static boolean isAdFlagSet(String key) {
        // An ad flag that was never set reads as false.
        return getAdPrefStore().getBoolean(key, false);
    }

    /**
     * Created on first use.
     */
    private static PrefsStore getAdPrefStore() {
        if (adPrefStore == null) {
            adPrefStore = new PrefsStore("melvenix_common_ad");
        }
        return adPrefStore;
    }
}
