/*
 * Opens DepartmentSelectActivity in business-unit mode for a JS bridge call and returns the orgs
 * chosen there. dispose turns the selectBusinessUnits array into preselected OrgInfo objects and a
 * whitelist of their orgIds, and packs them with isMulti into a Bundle. It then starts the
 * activity under REQUEST_SELECT_ORG. onActivityResult filters on that code, and handleOrgResult
 * maps the returned OrgInfo list to entries with orgId, personCount and orgName, sent through the
 * inherited callback.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择组织；
 *
 */
public class SelectOrgOperation extends BaseJsOperation implements ActivityResultListener {

    public SelectOrgOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Pending is set after the null check, so a missing params object goes out directly as a
        // response carrying the error.
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        JSONArray selectOrgs = null;
        try {
            // getJSONArray throws when the key is missing or is not an array; that is only
            // printed, and the activity still opens with empty lists.
            selectOrgs = params.getJSONArray("selectBusinessUnits");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isMulti = params.optBoolean("isMulti");
        List<OrgInfo> selectedList = new ArrayList<>();
        List<String> whiteList = new ArrayList<>();
        if (selectOrgs != null) {
            try {
                // A bad entry ends the loop but keeps the orgs added before it; for [ok, 5, ok]
                // only the first is kept, because getJSONObject throws on 5.
                for (int i = 0; i < selectOrgs.length(); i++) {
                    JSONObject selectOrg = selectOrgs.getJSONObject(i);
                    OrgInfo orgInfo = new OrgInfo();
                    // Each orgId is added both to the preselected list and to the whitelist.
                    orgInfo.setId(BaseJsonResponse.getString(selectOrg,"orgId"));
                    orgInfo.setName(BaseJsonResponse.getString(selectOrg,"orgName"));
                    selectedList.add(orgInfo);
                    whiteList.add(BaseJsonResponse.getString(selectOrg,"orgId"));//把返回参数中的orgId作为白名单参数
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multiple_choice", isMulti);
        bundle.putBoolean("intent_is_from_selectorgs_bridge", true);
        // Both lists are sent as Serializable extras, even when they are empty.
        bundle.putSerializable("INTENT_SELECT_ORGINFOS", (Serializable) selectedList);
        bundle.putSerializable("extra_whitelist_lightapp",(Serializable) whiteList);
        bundle.putSerializable("intent_is_from_business_unit", true);
        bundle.putInt("intent_req_dept_types", 1);
        AppNavigator.startActivityForResultWithBundle(mActivity, DepartmentSelectActivity.class, bundle, RequestCodes.REQUEST_SELECT_ORG);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.REQUEST_SELECT_ORG) {
            handleOrgResult(resultCode, data);
        }
        return false;
    }

    private void handleOrgResult(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            //选择组织
            List<OrgInfo> orgInfos = (ArrayList<OrgInfo>)data.getSerializableExtra("intent_select_dept_list");
            JSONObject responseParams = new JSONObject();
            JSONArray orgParams = new JSONArray();
            String orgId;
            String personCount;
            String orgName;
            // With a null or empty selection no org is added, and an empty org list is returned.
            if (orgInfos != null && !orgInfos.isEmpty()) {
                // These fresh objects replace the ones created above, which does not change the
                // result.
                responseParams = new JSONObject();
                orgParams = new JSONArray();
                for (OrgInfo orgInfo : orgInfos) {
                    // A JSONException on one org is printed and only that org is left out; the
                    // rest are still added.
                    try {
                        orgId = orgInfo.getId();
                        personCount = "";
                        // A null personCount becomes an empty string so that key is always
                        // present, whereas a null orgName or orgId makes put drop that key.
                        if(orgInfo.personCount!=null){
                            personCount = orgInfo.personCount;
                        }
                        orgName = orgInfo.name;
                        JSONObject orgObject = new JSONObject();
                        orgObject.put("orgId", orgId);
                        orgObject.put("personCount", personCount);
                        orgObject.put("orgName", orgName);
                        orgParams.put(orgObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Both objects are non-null at this point, so on RESULT_OK an answer is always sent,
            // as a failure only if putting orgs throws.
            if (orgParams != null && responseParams != null) {
                try {
                    responseParams.put("orgs", orgParams);
                    callback.success(responseParams);
                } catch (JSONException e) {
                    callback.onFail(e.getMessage());
                }
            }
        } else {
            // Any result other than RESULT_OK is reported as a user cancel.
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }
}
