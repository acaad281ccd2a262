/*
 * Opens the enterprise whose eid JavaScript passes in, then finishes the home screen through
 * HomeMainFragmentActivity.finishHomeMain.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class OpenChatOperation extends BaseJsOperation {

    public OpenChatOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String eid;
        // eid is assigned inside the condition, so it is read only when params exist. A null
        // params or an empty eid fails the response, and the success path sets no response field
        // here.
        if (params == null || StringUtils2.isEmpty((eid = params.optString("eid")))) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        AppNavigator.openEnterprise(mActivity, eid);
        HomeMainFragmentActivity.finishHomeMain();
    }
}
