/*
 * Lets a web page choose reply recipients from a group and returns them as person objects keyed by
 * openId. dispose requires a non-empty groupId, clamps limitCount and forwards any preselected ids
 * to SelectReplyContactActivity with SELECT_REPLY_CONTACT. onActivityResult routes that result to
 * handleSelectResult, which takes the chosen PersonDetail list from the ObjectHolder singleton,
 * clears it and passes it to returnPersons. returnPersons can add extra fields and plain ids, but
 * its caller here asks only for encoded user ids, with no phone fields.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.UserIdEncoder;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyContactSelectBridge extends BaseJsOperation implements ActivityResultListener {

    public ReplyContactSelectBridge(Activity activity) {
        super(activity);
    }

    /**
     * Builds {"persons": [...]} from the chosen people, then appends one {"openId": id} entry for
     * each non-blank id in personIds. isIncludePhone adds phone, personId, remarkName and
     * remarkCompanyName, and isGetAllOrgUserId adds the encoded user id under the key wbUseId when
     * that id is not empty.
     */
    private void returnPersons(List<PersonDetail> persons, List<String> personIds, boolean isIncludePhone, boolean isGetAllOrgUserId) {
        JSONArray items = new JSONArray();
        try {
            for (PersonDetail person : persons) {
                String openId = person.oid;
                String name = person.name;
                String avatarUrl = person.photoUrl;
                // Blank phone and remark fields become empty strings, so included entries carry ""
                // rather than null.
                String phone = StringUtils2.isBlank(person.defaultPhone) ? "" : person.defaultPhone;
                String personId = person.id;
                String remarkName = StringUtils2.isBlank(person.remark_name) ? "" : person.remark_name;
                String remarkCompanyName = StringUtils2.isBlank(person.remark_companyname) ? "" : person.remark_companyname;
                String wbUserId = "";
                if (!StringUtils2.isEmpty(person.wbUserId)) {
                    // The encoded id is lower-cased; a null or empty wbUserId skips encoding and
                    // leaves the value empty, so no wbUseId key is written for that person.
                    wbUserId = UserIdEncoder.encode(person.wbUserId).toLowerCase();
                }

                // A person is skipped only when both openId and personId are blank, so a person
                // with just a personId is still kept.
                if (StringUtils2.isBlank(openId) && StringUtils2.isBlank(personId)) {
                    continue;
                }

                JSONObject item = new JSONObject();
                item.put("openId", openId);
                item.put("name", name);
                // Empty avatar urls are replaced by whatever ConfigHelper.getPhotoLoadUrl returns
                // for null.
                item.put("avatarUrl", StringUtils2.isEmpty(avatarUrl) ? ConfigHelper.getPhotoLoadUrl(null) : avatarUrl);

                if (isIncludePhone) {
                    item.put("phone", phone);
                    item.put("personId", personId);
                    item.put("remarkName", remarkName);
                    item.put("remarkCompanyName", remarkCompanyName);
                }
                if (isGetAllOrgUserId && !StringUtils2.isEmpty(wbUserId)) {
                    item.put("wbUseId", wbUserId);
                }

                items.put(item);
            }

            // These ids are appended after the people. With two people and ids ["a", " "], the
            // array has three entries: the two people and {"openId":"a"}.
            if (personIds != null && !personIds.isEmpty()) {
                for (String id : personIds) {
                    if (!StringUtils2.isBlank(id)) {
                        JSONObject item = new JSONObject();
                        item.put("openId", id);

                        items.put(item);
                    }
                }
            }

            if (items.length() >= 0) {
                JSONObject returnData = new JSONObject();
                returnData.put("persons", items);

                callback.success(returnData);
            } else {
                EventTracker.traceEvent("selectPesron_noback", "toJumpSelectPersons");
                callback.onFail("");
            }
        } catch (Exception e) {
            LogUtil.error("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }

    private void handleSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The selection comes through ObjectHolder, which is cleared straight after reading so
            // its next reader does not see this list.
            List<PersonDetail> chosenList = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            if (chosenList != null && chosenList.size() > 0) {
                // Called with no extra ids, phone fields off and encoded user ids on.
                returnPersons(chosenList, null, false, true);
            } else {
                callback.onFail("");
            }
        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response)
            throws Exception {
        JSONObject params = request.getParams();

        // Missing params get an immediate error before pending is set.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        // Pending is set before the groupId check, so the error below clears it to be dispatched.
        response.setPending(true);

        int limitCount = params.optInt("limitCount");
        String groupId = params.optString("groupId");

        if (StringUtils2.isEmpty(groupId)) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.groudid_can_not_empty));
            response.setPending(false);
            return;
        }
        // Negative limits are raised to 0, and a missing limitCount also reads as 0.
        if (limitCount < 0) {
            limitCount = 0;
        }

        // selected stays null when the page sends no array, and an empty array is not forwarded
        // either, because of the size check below.
        ArrayList<String> selected = null;
        JSONArray selectedArray = params.optJSONArray("selected");
        if (selectedArray != null) {
            selected = new ArrayList<>();
            for (int i = 0; i < selectedArray.length(); i++) {
                // Elements are cast to String, so every entry in selected must be a string id.
                selected.add((String) selectedArray.opt(i));
            }
        }

        Intent intent = new Intent();
        intent.setClass(mActivity, SelectReplyContactActivity.class);
        // The group id is sent under both groupId and extra_intent_groupid.
        intent.putExtra("groupId", groupId);
        intent.putExtra("title", ContextUtils.getString2(R.string.choose_receive_person));
        // Multiple choice is switched on regardless of what the page sends.
        intent.putExtra("is_multiple_choice", true);
        intent.putExtra("limit_count", limitCount);
        intent.putExtra("extra_intent_groupid", groupId);

        if (selected != null && selected.size() > 0) {
            intent.putExtra("selected_person", selected);
        }

        mActivity.startActivityForResult(intent, RequestCodes.SELECT_REPLY_CONTACT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == RequestCodes.SELECT_REPLY_CONTACT) {
            handleSelectResult(resultCode, intentData);
        }

        // Returns false for every request code.
        return false;
    }
}
