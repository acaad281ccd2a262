/*
 * Returns the current user's role from RoleInfoStore to the page as {"role": ...}, always as a
 * success with code "1".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserRoleOperation extends BaseOperation {
    @Override
    protected void executeOperation(IProguard data) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the role is null, JSONObject.put leaves the key out, so the page receives an
            // empty object rather than a failure.
            jsonObject.put("role", RoleInfoStore.getInstance().getRole());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, buildResult(true, "", "1", jsonObject));
    }
}
