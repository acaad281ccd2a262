/*
 * Opens DepartmentSelectActivity for a JS bridge selectDepartment call and turns the chosen
 * departments into a persons array for the page. dispose reads isMulti and the blacklist and
 * whitelist id arrays into a Bundle, leaves the response pending, and starts the activity under
 * REQUEST_SELECT_DEPARTMENT. onActivityResult filters on that code, and handleDepartmentResult
 * builds the answer from the returned extras and sends it through the inherited callback. A
 * JSONException raised while building the answer becomes a failure carrying its message.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * selectDepartment接口
 *
 */
public class SelectDepartmentOperation extends BaseJsOperation implements ActivityResultListener {


    public SelectDepartmentOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Missing params get the error answer at once instead of going pending.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        boolean isMulti = params.optBoolean("isMulti");
        JSONArray blacklistJson = params.optJSONArray("blacklist"); // 黑名单
        JSONArray whitelistJson = params.optJSONArray("whitelist"); // 白名单
        List<String> blacklist = null; // 黑名单
        List<String> whitelist = null; // 白名单
        String tmpId;
        // 解析blacklist参数
        if (blacklistJson != null) {
            // Empty ids are dropped, so ["d1",""] gives [d1]; a list left empty after filtering is
            // not put in the bundle, just like an absent one.
            blacklist = new ArrayList<>();
            for (int i = 0; i < blacklistJson.length(); i++) {
                tmpId = blacklistJson.optString(i);
                if (!StringUtils2.isEmpty(tmpId)) {
                    blacklist.add(tmpId);
                }
            }
        }
        // The whitelist follows the same filtering rules as the blacklist.
        if (whitelistJson != null) {
            whitelist = new ArrayList<>();
            for (int i = 0; i < whitelistJson.length(); i++) {
                tmpId = whitelistJson.optString(i);
                if (!StringUtils2.isEmpty(tmpId)) {
                    whitelist.add(tmpId);
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multiple_choice", isMulti);
        if (blacklist != null && !blacklist.isEmpty()) {
            // The cast holds because the list was built as an ArrayList just above.
            bundle.putStringArrayList("extra_blacklist_lightapp", (ArrayList<String>)blacklist);
        }
        if (whitelist != null && !whitelist.isEmpty()) {
            bundle.putStringArrayList("extra_whitelist_lightapp", (ArrayList<String>)whitelist);
        }
        AppNavigator.startActivityForResultWithBundle(mActivity, DepartmentSelectActivity.class, bundle, RequestCodes.REQUEST_SELECT_DEPARTMENT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.REQUEST_SELECT_DEPARTMENT) {
            try {
                handleDepartmentResult(resultCode, data);
            } catch (JSONException e) {
                callback.setFailure(e.getMessage());
                callback.dispatch();
            }
        }
        return false;
    }

    private void handleDepartmentResult(int resultCode, Intent data) throws JSONException {
        if (resultCode == Activity.RESULT_OK) {
            // Three result shapes are read: a list of OrgInfo, a single department id with its
            // name, and the whitelist the activity hands back under the same key dispose sent.
            ArrayList<OrgInfo> departs = (ArrayList<OrgInfo>)data.getSerializableExtra("department_names_list");
            ArrayList<String> whiteList = (ArrayList<String>)data.getSerializableExtra("extra_whitelist_lightapp");
            String departid = data.getStringExtra("department_id");
            String departName = data.getStringExtra("department_name");
            JSONObject responseParams = null;
            JSONArray personParams = null;
            // The OrgInfo list takes priority over the single id; a list of two where one id is
            // empty yields one entry.
            if (departs != null && !departs.isEmpty()) {
                responseParams = new JSONObject();
                personParams = new JSONArray();
                for (OrgInfo orgInfo : departs) {
                    if (!StringUtils2.isEmpty(orgInfo.id)) {
                        JSONObject personObject = new JSONObject();
                        personObject.put("orgId", orgInfo.id); //与js接口保持一致
                        personObject.put("name", orgInfo.name);
                        personParams.put(personObject);
                    }
                }
            } else if (!StringUtils2.isEmpty(departid)) {
                // Used only when no list came back: the single department becomes a one-entry
                // array.
                responseParams = new JSONObject();
                JSONObject personObject = new JSONObject();
                personObject.put("orgId", departid); //与js接口保持一致
                personObject.put("name", departName);
                personParams = new JSONArray();
                personParams.put(personObject);
            }
            //白名单中的部门也加入结果
            if (whiteList != null && !whiteList.isEmpty()) {
                // Whitelist ids are appended after the selected ones with only orgId and no name,
                // and nothing removes duplicates, so an id both selected and whitelisted appears
                // twice.
                if(personParams == null){
                    personParams = new JSONArray();
                }
                for(String whiteId :whiteList){
                    if(!StringUtils2.isEmpty(whiteId)) {
                        JSONObject personObject = new JSONObject();
                        personObject.put("orgId", whiteId); //与js接口保持一致
                        personParams.put(personObject);
                    }
                }
            }
            // With only whitelist entries, or nothing selected, the call still succeeds with the
            // persons found, possibly none.
            if (personParams == null) {
                personParams = new JSONArray();
            }
            if (responseParams == null) {
                responseParams = new JSONObject();
            }

            responseParams.put("persons", personParams); //与js接口保持一致
            callback.setData(responseParams);
            callback.setSuccess(true);
        } else {
            // Any result other than RESULT_OK is reported as a user cancel.
            callback.setFailure(ContextUtils.getString2(R.string.user_cancel));
        }
        // Dispatch covers both branches; if a JSONException is thrown earlier, this line is
        // skipped and onActivityResult dispatches the failure instead.
        callback.dispatch();
    }
}
