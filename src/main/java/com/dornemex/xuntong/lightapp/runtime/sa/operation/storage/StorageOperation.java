/*
 * Clears a light app's cached storage for a bridge call, then reports success with no payload. The
 * request's shared flag and the caller's app info decide which storage key is cleared.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.storage;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.HybridStorageDao;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.AppInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.StorageData;

import java.io.IOException;

/**
 * Description :清除缓存
 */

public class StorageOperation extends BaseOperation2<StorageData, AppInfo> {
    @Override
    protected void executeWithListener(StorageData storageData, AppInfo appInfo) {
        // Without app info there is no app id to clear, so the call fails with a localized message
        // and stops.
        if (appInfo == null) {
            onFail(ContextUtils.getString(R.string.js_bridge_9));
            return;
        }
        String appId;
        // Shared storage uses the fixed key "LocalStorage"; otherwise the calling app's own id
        // scopes the data.
        if (storageData.shared) {
            appId = "LocalStorage";
        } else {
            appId = appInfo.getAppId();
        }

        // Build-flavor check: the wens flavors keep their storage per enterprise
        if ("wensfarmers".equals("zennonia") || "wens".equals("zennonia")) {
            try {
                AppDataStore.getInstance().clearAppData(mActivity, Me.get().open_eid, appId);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            new HybridStorageDao(mActivity).clearApp(appId);
        }
        callbackSuccess(null);
    }
}
