/*
 * Serves a light-app bridge call that picks people by role and returns them to the page. dispose
 * reads the ignore and selected ids, counts and labels from the request. It then starts either the
 * roles screen for preset role ids or the role-groups screen, both under the same request code.
 * onActivityResult takes the picked PersonDetail list from the shared ObjectHolder, clears it, and
 * returnPersons sends back openId, name, eid and avatarUrl for each person under "persons".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.logsdk.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RolePersonSelectOperation extends BaseJsOperation implements ActivityResultListener {

    /**
     * Extra constructor arguments are passed unchanged to BaseJsOperation.
     */
    public RolePersonSelectOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dispose(JsRequest2 jsRequest, JsResponse callback) throws Exception {
        JSONObject json = jsRequest.getParams();
        // Missing params fail synchronously with the bridge error string and nothing is launched.
        if (json == null) {
            callback.setSuccess(false);
            callback.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        // Marked pending so the page waits for the result delivered through onActivityResult.
        callback.setPending(true);

        // Only "ignore" is read here, with no blacklist fallback. The list stays null when the
        // array is missing or empty, and blank entries are kept as "".
        JSONArray ignoreArray = json.optJSONArray("ignore");
        List<String> ignores = null;
        if (null != ignoreArray && ignoreArray.length() > 0) {
            ignores = new ArrayList<>();
            for (int i = 0; i < ignoreArray.length(); i++) {
                ignores.add(ignoreArray.optString(i).toString());
            }
        }

        // Built the same way as the ignore list; null unless "selected" holds at least one entry.
        JSONArray selectedArray = json.optJSONArray("selected");
        List<String> selects = null;
        if (null != selectedArray && selectedArray.length() > 0) {
            selects = new ArrayList<>();
            for (int i = 0; i < selectedArray.length(); i++) {
                selects.add(selectedArray.optString(i).toString());
            }
        }
        boolean isShowMultiChoice = json.optBoolean("isMulti");

        String appIds = json.optString("appIds");

        boolean isShowMe = json.optBoolean("isShowMe");
        String btnText = json.optString("buttonTitle");

        int minSelect = json.optInt("minSelect", -1);
        // With no fallback given, optInt yields 0 when maxSelect is absent, while minSelect falls
        // back to -1.
        int maxSelect = json.optInt("maxSelect");

        // The optional flag decides which screen opens; selectedRoleIds stays a raw string, ""
        // when absent.
        boolean isShowSelectedRoles = json.optBoolean("showSelectedRoles", false);
        String selectedRoleIds = json.optString("selectedRoleIds");


        // The target class is set in each branch below.
        Intent intent = new Intent();
        // showSelectedRoles opens the roles screen limited to the given role ids. Otherwise the
        // role-groups screen opens, scoped by appIds and flagged as coming from the bridge.
        if (isShowSelectedRoles) {
            intent.putExtra("intent_is_from_select_persons_in_role_js", true);
            intent.putExtra("intent_selected_role_ids", selectedRoleIds);
            intent.setClass(mActivity, PersonContactRolesActivity.class);
            intent.putExtra("intent_is_showme", isShowMe);
            intent.putExtra("is_multiple_choice", isShowMultiChoice);
            intent.putExtra("intent_from_mini_selected", minSelect);
            // ignores and selects may be null; the casts only satisfy the Serializable overload of
            // putExtra, which ArrayList meets.
            intent.putExtra("intent_from_ignores_person_ids", (Serializable) ignores);
            intent.putExtra("intent_from_selected_person_ids", (Serializable) selects);
            intent.putExtra("intent_maxselect_person_count", maxSelect);
            intent.putExtra("intent_personcontact_bottom_text", btnText);
        } else {
            intent.setClass(mActivity, RoleGroupsMainActivity.class);
            intent.putExtra("intent_is_showme", isShowMe);
            intent.putExtra("is_multiple_choice", isShowMultiChoice);
            intent.putExtra("intent_from_personcontact_selected", true);

            intent.putExtra("intent_req_appids", appIds);
            intent.putExtra("intent_maxselect_person_count", maxSelect);
            intent.putExtra("intent_personcontact_bottom_text", btnText);

            intent.putExtra("intent_from_ignores_person_ids", (Serializable) ignores);
            intent.putExtra("intent_from_selected_person_ids", (Serializable) selects);
            intent.putExtra("intent_from_js_bridge", true);
            intent.putExtra("intent_from_mini_selected", minSelect);
        }
        // Both screens share one request code, so onActivityResult handles them alike.
        mActivity.startActivityForResult(intent, RequestCodes.REQUEST_SELECT_PERSONS_IN_ROLES);
    }

    /**
     * On RESULT_OK the list is read from ObjectHolder and the holder is cleared before building
     * the reply. A null list fails with an empty message, and any other result code reports the
     * user-cancel message.
     */
    private void handlePersonSelectResult(int resultCode, Intent data, boolean isFullResult) {
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> mper = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);

            if (mper != null && mper.size() >= 0) {
                returnPersons(mper);
            } else {
                callback.onFail("");
            }
        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    /**
     * A person without an openId is skipped. A blank photo URL is replaced with ConfigHelper's URL
     * for a null user id. An exception while building is only logged.
     */
    private void returnPersons(List<PersonDetail> mper) {
        JSONArray result = new JSONArray();
        try {

            for (PersonDetail person : mper) {
                String openId = person.oid;
                String userName = person.name;
                String avatarUrl = person.photoUrl;
                String eid = person.eid;
                if (StringUtils2.isEmpty(openId)) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("openId", openId);
                jsonObject.put("name", userName);
                jsonObject.put("eid", eid);
                if (StringUtils2.isBlank(avatarUrl)) {
                    avatarUrl = ConfigHelper.getPhotoLoadUrl(null);
                }
                jsonObject.put("avatarUrl", avatarUrl);
                result.put(jsonObject);
            }
            if (result.length() >= 0) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("persons", result);
                callback.success(resultJson);
            } else {
                callback.onFail("");
            }
        } catch (Exception e) {
            LogUtil.error("WebActivity", "toJumpSelectPersonInRoles:" + e.getMessage());
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the roles request code is handled; false is returned in every case.
        if (requestCode == RequestCodes.REQUEST_SELECT_PERSONS_IN_ROLES) {
            handlePersonSelectResult(resultCode, data, true);
        }
        return false;
    }
}
