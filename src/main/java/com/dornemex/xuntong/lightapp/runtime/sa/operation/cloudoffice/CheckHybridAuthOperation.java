/*
 * Loads a hybrid package through HybridManager for a fixed id and tells the page whether it became
 * ready. The incoming data is ignored, and the outcome depends only on which HybridCallback method
 * fires.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.melvenix.android.domain.AppPackageInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

public class CheckHybridAuthOperation extends BaseOperation {

    @Override
    protected void executeOperation(IProguard data) {
        HybridManager.getInstance().load("101091520", new HybridCallback() {
            // Loading the config alone sends nothing to the page; only a ready package or a
            // failure ends the call.
            @Override
            public void onConfigLoaded(HybridConfig hybridConfig) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage, HybridConfig hybridConfig) {
                // Only HybridManager's message is passed to the page; the error code is dropped.
                onFail(errorMessage);
            }

            @Override
            public void onPackageReady(String locPath, AppPackageInfo cloudPackageInfo) {
                // Success carries no data, so locPath and cloudPackageInfo are not forwarded.
                callbackSuccess(null);
            }

            @Override
            public void onPathReady(String path) {

            }


        });
    }
}
