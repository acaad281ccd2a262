/*
 * Serves a JS bridge call that lets the page pick people on the organization structure screen,
 * with a concern type passed along. parseRequest stores the request in the fields, then posts
 * loadPersons to the UI thread. loadPersons looks up the preselected ids through PersonCacheDao2
 * inside a NetworkTask, and startPersonSelect then opens OrganStructureActivity. The ObjectHolder
 * singleton carries the preselected list to that activity and the picked list back, so
 * handleSelectResult reads it and then clears it. The answer goes to the page through the
 * inherited callback once the activity returns.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注人选择人员接口，带concernType字段。
 *
 */
public class ConcernPersonsOperation extends BaseJsOperation implements ActivityResultListener {
    /**
     * These fields are set by parseRequest and read later by startPersonSelect, so they hold the
     * values of the last parsed request.
     */
    private boolean multiSelect;
    private boolean isShowMe;
    private int concernType;
    /** 要排除的人员(在黑名单里) */
    private List<String> blacklistIds;
    /** 已选的人员 */
    private List<String> selectedIds;

    public ConcernPersonsOperation(Activity activity, Object... objs) {
        super(activity, objs);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {
        try {
            parseRequest(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void parseRequest(final JsRequest2 request, final JsResponse response) {
        JSONObject params = request.getParams();
        // Without params the error goes back at once and the response is never marked pending, so
        // no activity is started.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        // optBoolean and optInt give false and 0 when a key is absent.
        multiSelect = params.optBoolean("isMulti");
        isShowMe = params.optBoolean("isShowMe");
        concernType = params.optInt("concernType");
        JSONArray ignoreJson = null;
        JSONArray selectedJson = null;
        // ignore holds person ids to exclude, and empty strings are skipped, so ["a","","b"] gives
        // [a, b]; if ignore is missing, blacklistIds is not assigned at all.
        if (params.optJSONArray("ignore") != null) {
            ignoreJson = params.optJSONArray("ignore");
        }
        if (ignoreJson != null) {
            blacklistIds = new ArrayList<>();
            String blackId;
            for (int i = 0; i < ignoreJson.length(); i++) {
                blackId = ignoreJson.optString(i);
                if (!StringUtils2.isEmpty(blackId)) {
                    blacklistIds.add(blackId);
                }
            }
        }

        // selected is parsed the same way into selectedIds, which decides whether loadPersons
        // queries the cache.
        if (params.optJSONArray("selected") != null) {
            selectedJson = params.optJSONArray("selected");
        }
        if (selectedJson != null) {
            selectedIds = new ArrayList<>();
            String selectedId;
            for (int i = 0; i < selectedJson.length(); i++) {
                selectedId = selectedJson.optString(i);
                if (!StringUtils2.isEmpty(selectedId)) {
                    selectedIds.add(selectedId);
                }
            }
        }
        // loadPersons runs on the UI thread because it shows a dialog and then starts an activity.
        postOnUi(new Runnable() {
            @Override
            public void run() {
                loadPersons();
            }
        });
    }

    public void loadPersons() {
        // A finishing activity ends the call here, and no dialog is shown and no answer is sent.
        if (ActivityUtil.isActivityFinishing(mActivity)) {
            return;
        }
        LoadingDialogManager.getInstance().showDialogWithMessage(mActivity, mActivity.getString(R.string.contact_please_wait));
        // run does the cache query, and both onSuccess and onError then open the picker with
        // whatever persons holds, so a failed lookup still opens it, only without preselection.
        NetworkTask.execute(null,new NetworkTask.TaskCallback<Object>() {
            // Shared by run and both callbacks; stays null when selectedIds is null or empty.
            List<PersonDetail> persons = null;

            @Override
            public void onSuccess(Object o) {
                // Checked again because the activity can finish while the lookup runs.
                if (ActivityUtil.isActivityFinishing(mActivity)) {
                    return;
                }
                LoadingDialogManager.getInstance().dismissDialog();
                startPersonSelect(persons);
            }

            @Override
            public void onError(Object o, AbsException e) {
                if (ActivityUtil.isActivityFinishing(mActivity)) {
                    return;
                }
                LoadingDialogManager.getInstance().dismissDialog();
                startPersonSelect(persons);
            }

            @Override
            public void run(Object o) throws AbsException {
                //查询已选的人员
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    persons = PersonCacheDao2.getInstance().queryByOids(selectedIds);
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is checked here, unlike the other operations, so any result delivered to
        // this listener is taken as a person selection.
        handleSelectResult(resultCode, data);
        return false;
    }


    private void handleSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The selection is read from ObjectHolder rather than from data, and the holder is
            // cleared right away. A null or empty list fails with an empty message.
            List<PersonDetail> selectPersons = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            if (selectPersons != null && selectPersons.size() > 0) {
                sendPersons(selectPersons);
            } else {
                callback.onFail("");
            }
        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    private void sendPersons(List<PersonDetail> selectPersons) {
        JSONArray personParams = new JSONArray();
        String openId;
        String name;
        String avatarUrl;
        try {
            for (PersonDetail person : selectPersons) {
                openId = person.oid;
                name = person.name;
                avatarUrl = person.photoUrl;
                // Entries without an oid are skipped; if every one is skipped, the array stays
                // empty and the else branch below reports failure with null data.
                if (StringUtils2.isEmpty(openId)) {
                    continue;
                }
                JSONObject personObject = new JSONObject();
                personObject.put("openId", openId);
                personObject.put("name", name);
                personObject.put("avatarUrl", StringUtils2.isBlank(avatarUrl) ? ConfigHelper.getPhotoLoadUrl(null) : avatarUrl);
                personObject.put("status", person.status);
                personObject.put("jobTitle", person.jobTitle);
                personObject.put("department", person.department);
                personObject.put("manager", person.manager);
                personParams.put(personObject);
            }
            if (personParams.length() > 0) {
                JSONObject responseParams = new JSONObject();
                responseParams.put("persons", personParams);
                callback.success(responseParams);
            } else {
                callback.setSuccess(false);
                callback.setData(null);
                callback.dispatch();
            }
        } catch (Exception e) {
            LogUtil.error("WebActivity", "SelectConcernPersonsOperation:" + e.getMessage());
        }
    }

    private void startPersonSelect(List<PersonDetail> selectedPersons) {
        Intent intent = new Intent();
        intent.setClass(mActivity, OrganStructureActivity.class);
        intent.putExtra("is_multiple_choice", multiSelect);
        intent.putExtra("intent_is_from_person_select", true);
        intent.putExtra("intent_is_showMe", isShowMe);
        intent.putExtra("intent_is_from_select_concernpersons", true);
        intent.putExtra("intent_concernPersons_type", concernType);
        intent.putExtra("intent_is_selectmodel", true);
        // The blacklist extra is only added when ignore was present; the cast holds because
        // parseRequest builds an ArrayList.
        if (blacklistIds != null) {
            intent.putStringArrayListExtra("intent_select_persons_blacklist", (ArrayList<String>)blacklistIds);
        }
        // The preselected list goes through the same ObjectHolder slot that handleSelectResult
        // reads the picked list from, so it is set just before the activity starts.
        ObjectHolder.getInstance().setValue(selectedPersons);
        intent.putExtra("intent_isfrom_light_app_selectPerson", false);//是否轻应用的选择人员
        mActivity.startActivityForResult(intent, RequestCodes.REQUEST_SELECT_PERSONS);
    }
}
