/*
 * Runs a named native action for a web page by passing the name and an optional param object to
 * LightAppNavigator.handleNativeAction. A missing parameter object or a blank name fails with the
 * js_bridge_2 message and a dispatch. An absent or finishing Activity ends the call with no result
 * written.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import org.json.JSONObject;

/**
 * 执行App互动
 */

public class RunAppAction extends BaseJsOperation implements ActivityResultListener {

    public RunAppAction(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {

        final JSONObject object = request.getParams();
        if (object == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.dispatch();
            return;
        }
        final String name = object.optString("name");
        final JSONObject param = object.optJSONObject("param");
        // Checked after parsing but before any action, so no action starts from a missing or
        // finishing Activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (!StringUtils2.isBlank(name)) {

            // The signin action also sets the sign-group force-refresh flag in UserSettings before
            // the action runs.
            if (TextUtils.equals(name, "signin")) {
                UserSettings.setForceRefreshSignGroup(true);
            }

            LightAppNavigator.handleNativeAction(mActivity, name, param);
            callback.success(null);
        } else {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.dispatch();
            return;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
