/*
 * Opens the organisation tree in edit mode for the request's "orgId" so the user can pick
 * department heads, then returns them to JS. dispose checks orgId and calls openOrgStructure,
 * which starts OrganStructureActivity with REQUEST_SET_DEPT_HEADER. onActivityResult passes that
 * result to onDeptHeaderResult, which reads the chosen people, org id and org name from the
 * extras, and sendDeptHeaderResult builds the JSON for callback.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.logsdk.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * orgId 非空
 * 打开org树，选择部门负责人
 */
public class SetDeptHeaderOperation extends BaseJsOperation implements
        ActivityResultListener {

    public SetDeptHeaderOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 jsRequest, final JsResponse response) throws Exception {

        // The response stays pending until callback reports the picker's outcome; only the
        // empty-orgId case dispatches here.
        response.setPending(true);

        JSONObject json = jsRequest.getParams();

        // optString gives "" for a missing orgId, which the emptiness check rejects with
        // params_orgId_empty.
        String orgId = json.optString("orgId");
        if(StringUtils2.isEmpty(orgId)){
            response.setError(ContextUtils.getString2(R.string.params_orgId_empty));
            response.dispatch();
            return;
        }
        openOrgStructure(orgId);
    }

    /**
     * 设置部门负责人
     * @param orgId
     * @param orgName
     * @param details
     */
    private void sendDeptHeaderResult(String orgId,String orgName,List<PersonDetail> details){
        // Builds
        // {"orgId":...,"orgName":...,"headers":[{"name":...,"avatarUrl":...,"personId":...}]}.
        // People without a personId are skipped, and a null list yields an empty headers array
        // rather than a failure.
        JSONArray array = new JSONArray();
        try {
            if (details != null) {
                for (PersonDetail person : details) {
                    String userName = person.name;
                    String avatar = person.photoUrl;
                    String personId = person.id;
                    if (StringUtils2.isEmpty(personId)) {
                        continue;
                    }
                    JSONObject jobj = new JSONObject();
                    jobj.put("name", userName);
                    jobj.put("avatarUrl", avatar);
                    jobj.put("personId", personId);

                    array.put(jobj);
                }
            }
            JSONObject json = new JSONObject();
            json.put("orgId", orgId);
            json.put("orgName", orgName);
            json.put("headers", array);
            callback.success(json);
        } catch (Exception e) {
            LogUtil.e("ActivityJSBridgeImplForResult", "setDeptResultToLightAPP:" + e.getMessage());
            callback.onFail("");
        }
    }

    /**
     * 打开人员组织结构表单选人
     */
    private void openOrgStructure(String orgId) {
        // Repeats dispose's check, so a direct call with an empty id starts nothing.
        if(StringUtils2.isEmpty(orgId)){
            return;
        }
        Intent intent = new Intent();
        // These extras open the org screen in its light-app department-head edit mode for this
        // org.
        intent.putExtra("intent_isfrom_lightapp_setdetp_header", true);
        intent.putExtra("intent_isfrom_lightapp_orgid", orgId);
        intent.putExtra("intent_is_editModel", true);
        intent.setClass(mActivity, OrganStructureActivity.class);

        mActivity.startActivityForResult(intent,
                RequestCodes.REQUEST_SET_DEPT_HEADER);
    }

    private void onDeptHeaderResult(final int resultCode, final Intent data){
        if (resultCode == Activity.RESULT_OK) {
            // The org id and name come from the result extras, not from the original request.
            List<PersonDetail> details = (List<PersonDetail>) data.getSerializableExtra("req_set_deptheader_result");

            String orgId = data.getStringExtra("req_setdeptheader_orgid");
            String orgName = data.getStringExtra("req_setdeptheader_deptname");

            sendDeptHeaderResult(orgId,orgName,details);
        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false even when the request code was handled here.
        if(requestCode == RequestCodes.REQUEST_SET_DEPT_HEADER){
            onDeptHeaderResult(resultCode, data);
        }
        return false;
    }
}
