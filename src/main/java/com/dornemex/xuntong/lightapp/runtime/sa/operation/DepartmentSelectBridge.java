/*
 * Lets a web page pick one or more departments in the native department picker and returns their
 * ids. dispose checks the request parameters, marks the response pending and starts
 * DepartmentSelectActivity with the SELECT_DEPARTMENT request code. The picker's result later
 * reaches onActivityResult, which hands it to handleDepartmentResult. The reply to the page
 * travels through the inherited callback, not through the response given to dispose, so dispose
 * must run before the result arrives on the same instance.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentSelectBridge extends BaseJsOperation implements ActivityResultListener {

    public DepartmentSelectBridge(Activity activity) {
        super(activity);
    }

    /**
     * Builds the page's reply from the picker result in the form {"orgids": [...]}. The ids come
     * from the serialized OrgInfo list when it has entries, otherwise from the single
     * department_id extra; any result code other than RESULT_OK is reported as a user cancel.
     */
    private void handleDepartmentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<OrgInfo> orgs = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
            String departmentId = data.getStringExtra("department_id");
            data.getStringExtra("department_name");

            JSONObject returnData = null;
            JSONArray ids = null;
            // The list takes precedence over the single id. For a list with ids "a", " " and "b"
            // the array becomes ["a","b"], because ids that StringUtils2.isBlank rejects are
            // skipped; only an absent or empty list falls through to department_id.
            if (orgs != null && !orgs.isEmpty()) {
                returnData = new JSONObject();
                ids = new JSONArray();
                for (OrgInfo info : orgs) {
                    if (!StringUtils2.isBlank(info.id)) {
                        ids.put(info.id);
                    }
                }
            } else if (!StringUtils2.isBlank(departmentId)) {
                returnData = new JSONObject();
                ids = new JSONArray();
                ids.put(departmentId);
            }

            // Both variables are assigned together in either branch above, so this test is true
            // exactly when one branch produced a payload.
            if (ids != null && returnData != null) {
                try {
                    returnData.put("orgids", ids);

                    callback.setData(returnData);
                    callback.setSuccess(true);
                    callback.dispatch();
                } catch (JSONException e) {
                    callback.setFailure(e.getMessage());
                    callback.dispatch();
                }
            }
        } else {
            callback.setFailure(ContextUtils.getString2(R.string.user_cancel));
            callback.dispatch();
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();

        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        // Set only after the parameters pass, so a missing params object is answered directly
        // through response while a valid request waits for the picker.
        response.setPending(true);

        // A missing isMulti reads as false, so the picker opens in single-choice mode unless the
        // page asks otherwise.
        boolean isMulti = params.optBoolean("isMulti");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multiple_choice", isMulti);

        AppNavigator.startActivityForResult(mActivity, DepartmentSelectActivity.class, bundle, RequestCodes.SELECT_DEPARTMENT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == RequestCodes.SELECT_DEPARTMENT) {
            handleDepartmentResult(resultCode, intentData);
        }

        // Returns false whatever the request code, including when it handled the result.
        return false;
    }
}
