/*
 * Lets a web page pick organisation units in the shared department picker, with preselection, and
 * returns each unit's id, name and person count. dispose reads selectedOrgs into OrgInfo items and
 * a parallel id list, puts those and the page's options into a Bundle, and starts
 * DepartmentSelectActivity with SELECT_ORGS. onActivityResult passes results for that request code
 * to handleOrgResult, which answers through the inherited callback with success or onFail. A
 * confirmed pick answers with an "orgs" array, which is empty when the picker returned no units.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgSelectBridge extends BaseJsOperation implements ActivityResultListener {

    public OrgSelectBridge(Activity activity) {
        super(activity);
    }

    /**
     * Converts the intent_select_dept_list result into {"orgs": [{"orgId", "personCount",
     * "orgName"}, ...]}; a null personCount is sent as an empty string.
     */
    private void handleOrgResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<OrgInfo> orgList = (ArrayList<OrgInfo>) data.getSerializableExtra("intent_select_dept_list");

            JSONObject returnData = null;
            JSONArray orgs = null;
            if (orgList != null && !orgList.isEmpty()) {
                returnData = new JSONObject();
                orgs = new JSONArray();
                for (OrgInfo info : orgList) {
                    // The try sits inside the loop, so a unit that fails to serialize is skipped
                    // while the others are still returned.
                    try {
                        String orgId = info.getId();
                        String personNumber = info.personCount != null ? info.personCount : "";
                        String orgName = info.name;

                        JSONObject temp = new JSONObject();
                        temp.put("orgId", orgId);
                        temp.put("personCount", personNumber);
                        temp.put("orgName", orgName);

                        orgs.put(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                if (orgs != null && returnData != null) {
                    returnData.put("orgs", orgs);

                    callback.success(returnData);
                } else {
                    returnData = new JSONObject();
                    orgs = new JSONArray();

                    returnData.put("orgs", orgs);

                    callback.success(returnData);
                }
            } catch (JSONException e) {
                callback.onFail(e.getMessage());
            }
        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();

        // Pending is set before the params check, so the missing-params error below is dispatched
        // explicitly instead of being returned as an immediate reply.
        response.setPending(true);

        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.dispatch();
            return;
        }

        JSONArray selectedOrgs = null;
        // getJSONArray throws when selectedOrgs is missing or not an array; the exception is
        // printed and the picker then opens with nothing preselected.
        try {
            selectedOrgs = params.getJSONArray("selectedOrgs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> dataArray = new ArrayList<>();
        ArrayList<OrgInfo> selectItems = new ArrayList<>();
        if (selectedOrgs != null) {
            // One try covers the whole loop, so a malformed entry stops reading at that point
            // while earlier entries stay preselected. For [{"orgId":"1","orgName":"A"}, 5], the
            // first element becomes an item and id "1", and the number 5 makes getJSONObject
            // throw.
            try {
                for (int i = 0; i < selectedOrgs.length(); i++) {
                    JSONObject obj = selectedOrgs.getJSONObject(i);
                    OrgInfo info = new OrgInfo();
                    info.setId(BaseJsonResponse.getString(obj, "orgId"));
                    info.setName(BaseJsonResponse.getString(obj, "orgName"));
                    selectItems.add(info);
                    // dataArray holds the same ids as selectItems, in the same order, and is
                    // passed as extra_whitelist_lightapp.
                    dataArray.add(BaseJsonResponse.getString(obj, "orgId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isMulti = params.optBoolean("isMulti");
        // isAllowEmpty defaults to false and type to 0 when the page omits them.
        boolean isAllowEmpty = params.optBoolean("isAllowEmpty", false);
        int type = params.optInt("type", 0);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multiple_choice", isMulti);
        bundle.putBoolean("intent_is_from_selectorgs_bridge", true);
        bundle.putSerializable("INTENT_SELECT_ORGINFOS", selectItems);
        bundle.putSerializable("extra_whitelist_lightapp", dataArray);
        bundle.putInt("intent_req_dept_types", type);
        bundle.putBoolean("intent_is_allow_empty", isAllowEmpty);

        AppNavigator.startActivityForResult(mActivity, DepartmentSelectActivity.class, bundle, RequestCodes.SELECT_ORGS);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == RequestCodes.SELECT_ORGS) {
            handleOrgResult(resultCode, intentData);
        }

        // Returns false for every request code.
        return false;
    }
}
