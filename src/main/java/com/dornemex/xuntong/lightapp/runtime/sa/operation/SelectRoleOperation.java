/*
 * Opens the role picker from a light app and returns the chosen roles to JS. dispose turns the
 * "selected" and "ignore" arrays into RoleInfo white and black lists, passes them with "isMulti"
 * and "appIds" to RoleGroupsMainActivity, and starts it with REQUEST_SELECT_ROLE. onActivityResult
 * sends that request code to onRoleSelected, which converts the returned RoleInfo list back into a
 * {"roles":[...]} object for callback. Roles cross the intent as serialized lists under the
 * "intent_white_list", "intent_black_list" and "intent_selected_back" keys.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从轻应用调到角色选择界面，选择后再返回轻应用
 */
public class SelectRoleOperation extends BaseJsOperation implements
        ActivityResultListener {

    public SelectRoleOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 jsRequest, final JsResponse response) throws Exception {

        JSONObject json = jsRequest.getParams();
        // Pending is set before the null check, so the null case has to dispatch its error
        // explicitly.
        response.setPending(true);

        if (json == null){
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.dispatch();
            return;
        }

        // When an array is missing or empty, its list stays null and is put into the intent as
        // null.
        JSONArray jsArray = null;
        JSONArray ignoreArray = null;
        List<RoleInfo> whiteList = null;
        List<RoleInfo> blackList = null;
        try {
            // "selected" is optional and stays null when missing; getJSONArray throws if "ignore"
            // is missing, so no exclusion is passed.
            jsArray = json.optJSONArray("selected");
            ignoreArray = json.getJSONArray("ignore");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Each row maps roleId, roleName and personCount (default 0) into a RoleInfo, with the
            // count stored as a string: {"roleId":"r1","personCount":5} becomes id "r1" and count
            // "5". A non-object entry ends the loop through the catch, keeping the rows added
            // before it.
            if (jsArray != null && jsArray.length() > 0) {
                whiteList = new ArrayList<>();
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject rowDict = jsArray.optJSONObject(i);
                    RoleInfo record = new RoleInfo();
                    record.setId(rowDict.optString("roleId"));
                    record.setRolename(rowDict.optString("roleName"));
                    record.setPersonCount("" + rowDict.optInt("personCount", 0));
                    whiteList.add(record);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Built the same way as the white list; these roles go to the picker as the black
            // list.
            if (ignoreArray != null && ignoreArray.length() > 0) {
                blackList = new ArrayList<>();
                for (int i = 0; i < ignoreArray.length(); i++) {
                    JSONObject rowDict = ignoreArray.optJSONObject(i);
                    RoleInfo record = new RoleInfo();
                    record.setId(rowDict.optString("roleId"));
                    record.setRolename(rowDict.optString("roleName"));
                    record.setPersonCount("" + rowDict.optInt("personCount", 0));
                    blackList.add(record);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // isMulti defaults to false and appIds to "SYS" when absent.
        boolean isMulti = json.optBoolean("isMulti");
        String authId  = json.optString("appIds","SYS");

        Intent intent = new Intent();
        intent.putExtra("intent_white_list", (Serializable) whiteList);
        intent.putExtra("intent_black_list", (Serializable) blackList);
        intent.putExtra("intent_ismulti", isMulti);
        intent.putExtra("intent_req_appids", authId);
        intent.setClass(mActivity, RoleGroupsMainActivity.class);
        mActivity.startActivityForResult(intent,
                RequestCodes.REQUEST_SELECT_ROLE);
    }

    /**
     * Any non-OK result reports user_cancel; an OK result always produces a "roles" array.
     */
    private void onRoleSelected(final int resultCode, final Intent data){
        JSONObject result = null;
        JSONArray jsonArray = null;
        if (resultCode == Activity.RESULT_OK) {
            // An OK result with no roles or an empty list returns an empty roles array to JS.
            List<RoleInfo> selectedRoles = (ArrayList<RoleInfo>) data.getSerializableExtra("intent_selected_back");
            result = new JSONObject();
            jsonArray = new JSONArray();
            if (selectedRoles != null && !selectedRoles.isEmpty()){
                for (RoleInfo info : selectedRoles){
                    try {
                        String id = info.getId();
                        String name = info.getRolename();
                        String count = info.getPersonCount();
                        JSONObject obj = new JSONObject();
                        obj.put("roleId", id);
                        obj.put("roleName", name);
                        // The string count is turned back into a number: "5" becomes 5, and an
                        // empty or null count becomes 0.
                        if (TextUtils.isEmpty(count)){
                            obj.put("personCount", 0);
                        }else {
                            int c = Integer.parseInt(count);
                            obj.put("personCount", c);
                        }
                        jsonArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (jsonArray != null && result != null){
                try {
                    result.put("roles",jsonArray);
                    callback.success(result);
                } catch (JSONException e) {
                    callback.onFail(e.getMessage());
                }
            }

        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false even when the request code was handled here.
        if(requestCode == RequestCodes.REQUEST_SELECT_ROLE){
            onRoleSelected(resultCode, data);
        }
        return false;
    }
}
