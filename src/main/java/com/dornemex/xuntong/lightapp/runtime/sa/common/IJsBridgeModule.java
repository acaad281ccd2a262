package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

import java.util.Map;

/**
 * A set of bridge methods, declared in the manifest as meta-data (key: the class name, value
 * "JsBridgeModule") and found by JsBridgeModuleLoader.
 */
public interface IJsBridgeModule {
    void applyOptions(Context context);

    /** Flat method names (setWebViewTitle, selectPic, ...). */
    void registerBaseJsOperation(Map<String, Class<? extends BaseJsOperation>> map);

    /** Dotted method names (runtime.*, ui.*, cloudoffice.*, bluetooth.*, video.*, storage.*). */
    void registerBaseOperation(Map<String, Class<? extends BaseOperation>> map);
}
