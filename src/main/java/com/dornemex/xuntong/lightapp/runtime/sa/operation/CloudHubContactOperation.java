/*
 * Lets a JS bridge request open CloudHubContactActivity and answers it with the contacts picked
 * there. dispose marks the response pending and starts the activity under
 * REQUEST_CLOUDHUB_CONTACT. The result returns through onActivityResult, which filters on that
 * code and passes it to handleContactResult. That method and sendContacts answer through callback,
 * a field from BaseJsOperation, so the page gets its answer only when dispatch is called.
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
import com.galvonex.contact.CloudHubContactActivity;
import com.galvonex.logsdk.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跳转外部通讯录。
 */
public class CloudHubContactOperation extends BaseJsOperation implements ActivityResultListener {

    public CloudHubContactOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {
        // Pending is set because the answer is only known after the picker activity returns and is
        // sent later through callback.
        response.setPending(true);
        Intent intent = new Intent();
        intent.setClass(mActivity, CloudHubContactActivity.class);
        mActivity.startActivityForResult(intent, RequestCodes.REQUEST_CLOUDHUB_CONTACT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.REQUEST_CLOUDHUB_CONTACT) {
            handleContactResult(resultCode, data);
        }
        return false;
    }

    private void handleContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // getSerializableExtra gives null when the extra is absent, and that case is reported
            // as a failure with an empty message; the cast to the list type is unchecked.
            List<PersonDetail> selectPersons = (List<PersonDetail>) data.getSerializableExtra("select_cloudhub_contact_result");
            if (selectPersons != null) {
                sendContacts(selectPersons);
                // The return skips the dispatch below, because sendContacts sets the data and
                // dispatches by itself.
                return;
            } else {
                callback.setFailure("");
            }
        } else {
            // Any result code other than RESULT_OK, such as the RESULT_CANCELED a back press
            // gives, is reported as a user cancel.
            callback.setFailure(ContextUtils.getString2(R.string.user_cancel));
        }
        callback.dispatch();
    }

    private void sendContacts(List<PersonDetail> selectPersons) {
        if (selectPersons == null) {
            return;
        }
        JSONArray contacts = new JSONArray();
        String name;
        String openId;
        try {
            if (selectPersons != null) {
                for (PersonDetail person : selectPersons) {
                    name = person.name;
                    openId = person.oid;
                    // Persons with an empty oid are dropped, so three picks where one lacks an oid
                    // give two entries; if all lack it, an empty array is still sent as success.
                    if (StringUtils2.isEmpty(openId)) {
                        continue;
                    }
                    JSONObject contact = new JSONObject();
                    contact.put("name", StringUtils2.isEmpty(name) ? "" : name);
                    // openId cannot be empty here because of the skip above; only name really
                    // falls back to an empty string.
                    contact.put("openId", StringUtils2.isEmpty(openId) ? "" : openId);
                    contacts.put(contact);
                }
            }
            JSONObject responses = new JSONObject();
            responses.put("contacts", contacts);
            callback.setData(responses);
            callback.setSuccess(true);
            callback.dispatch();
        } catch (Exception e) {
            LogUtil.error("ActivityJSBridgeImplForResult", "selectCloudhubContactResult:" + e.getMessage());
        }
    }
}
