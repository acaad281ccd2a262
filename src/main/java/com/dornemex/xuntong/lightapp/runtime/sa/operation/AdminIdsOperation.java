/*
 * Answers a JS bridge call with the open IDs of the current network's administrators. dispose
 * marks the response pending and sends an AdminIdsRequest keyed by the network ID from
 * UserSettings. The network callback then fills in the JS response and dispatches it. It reports
 * an error when the server reply is not OK or carries no IDs, and otherwise returns a JSON object
 * with the IDs under "adminOpenIds".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.net.message.mcloud.AdminIdsRequest;
import com.dornemex.emp.net.message.mcloud.AdminIdsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

/**
 * 返回管理员ID
 */
public class AdminIdsOperation extends BaseJsOperation {


    public AdminIdsOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        AdminIdsRequest req = new AdminIdsRequest();
        req.eid = UserSettings.getNetworkId();
        // Pending must be set here because the answer is dispatched later from the network
        // callback, not before dispose returns.
        response.setPending(true);
        NetworkExecutor.send(req, new AdminIdsResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object param) {
                handleResponse((BaseJsonResponse) param);
            }

            public void handleResponse(BaseJsonResponse jsonResponse) {
                try {
                    // If the activity is finishing, the callback returns without dispatching, so
                    // this call gets no answer on the JS side.
                    if (ActivityUtil.isActivityFinishing(mActivity)) {
                        return;
                    }

                    if (!jsonResponse.isOk()) {
                        response.setSuccess(false);
                        response.setError(ContextUtils.getString2(R.string.js_bridge_9));
                        response.dispatch();
                        return;
                    }

                    AdminIdsResponse adminIdsResponse = (AdminIdsResponse) jsonResponse;
                    // A reply that is OK but has an empty adminOpenIds field counts as a failure.
                    // It gets its own message, separate from the server-error message above.
                    if(StringUtils2.isEmpty(adminIdsResponse.adminOpenIds)){
                        response.setSuccess(false);
                        response.setError(ContextUtils.getString2(R.string.js_bridge_10));
                        response.dispatch();
                        return;
                    }
                    JSONObject result = new JSONObject();
                    result.put("adminOpenIds", adminIdsResponse.adminOpenIds);
                    response.setData(result);
                    response.setSuccess(true);
                    response.dispatch();
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setError(ContextUtils.getString2(R.string.js_bridge_2));
                    response.dispatch();
                }
            }
        });
    }

}
