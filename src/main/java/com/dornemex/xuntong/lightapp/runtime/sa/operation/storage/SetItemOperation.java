package com.dornemex.xuntong.lightapp.runtime.sa.operation.storage;

import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.AppInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.StorageData;
import com.melvenix.android.dao.HybridStorageDao;

import org.json.JSONException;
import org.json.JSONObject;

/** storage.setItem: stores {key, value}. Values are kept per light app, or in the shared "LocalStorage" bucket when shared is set. */
public class SetItemOperation extends BaseOperation2<StorageData, AppInfo> {
    @Override
    protected void executeWithListener(StorageData data, AppInfo appInfo) {
        if (data == null || TextUtils.isEmpty(data.key)) {
            onFail("key required");
            return;
        }
        if (!data.shared && (appInfo == null || TextUtils.isEmpty(appInfo.getAppId()))) {
            onFail("no app id for storage");
            return;
        }
        String appId = data.shared ? "LocalStorage" : appInfo.getAppId();
        HybridStorageDao dao = new HybridStorageDao(mActivity);
        if (dao.putValue(appId, data.key, data.value)) {
            callbackSuccess(null);
        } else {
            onFail("storage failed");
        }
    }
}
