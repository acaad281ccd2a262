/*
 * Lets a web page choose contacts from the phone's local address book and returns each chosen name
 * with its number. dispose marks the response pending, copies the page's options into an Intent
 * and starts LocalMobileContactActivty for SELECT_MOBILE_CONTACT. onActivityResult routes that
 * result to handleContactResult, which either reports a cancel or passes the serialized
 * PhonePeople list to returnContacts. The answer reaches the page through the inherited callback,
 * not through the response given to dispose.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.LocalMobileContactActivty;
import com.galvonex.logsdk.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileContactSelectBridge extends BaseJsOperation implements ActivityResultListener {

    public MobileContactSelectBridge(Activity activity) {
        super(activity);
    }

    /**
     * Turns the chosen people into {"contacts": [{"name", "phone"}, ...]}, using getNumberFixed as
     * the phone value; a blank name is sent as an empty string.
     */
    private void returnContacts(List<PhonePeople> list) {
        if (list == null) return;
        JSONArray contacts = new JSONArray();
        JSONObject contact;
        try {
            if (list != null) {
                for (PhonePeople user : list) {
                    String name = user.getName();
                    String fixedNumber = user.getNumberFixed();

                    // People without a number are dropped rather than sent with an empty phone, so
                    // two chosen entries where one has no number yield a single-element contacts
                    // array.
                    if (StringUtils2.isBlank(fixedNumber)) {
                        continue;
                    }

                    contact = new JSONObject();
                    contact.put("name", StringUtils2.isBlank(name) ? "" : name);
                    contact.put("phone", StringUtils2.isBlank(fixedNumber) ? "" : fixedNumber);

                    contacts.put(contact);
                }
            }

            JSONObject result = new JSONObject();
            result.put("contacts", contacts);

            callback.setData(result);
            callback.setSuccess(true);
            callback.dispatch();
        } catch (Exception e) {
            LogUtil.error("ActivityJSBridgeImplForResult", "selectCloudhubContactResult:" + e.getMessage());
        }
    }


    private void handleContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<PhonePeople> selectMobileUser = (List<PhonePeople>) data.getSerializableExtra("select_mobile_contact_result");
            // A RESULT_OK without the select_mobile_contact_result extra is reported as a failure
            // with an empty message, which sets it apart from the cancel branch's user_cancel
            // text.
            if (selectMobileUser != null) {
                returnContacts(selectMobileUser);
            } else {
                callback.setFailure("");
                callback.dispatch();
            }
        } else {
            callback.setFailure(ContextUtils.getString2(R.string.user_cancel));
            callback.dispatch();
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Pending is set before anything else, so even a request with no params opens the picker
        // with default options and waits for its result.
        response.setPending(true);

        JSONObject param = request.getParams();
        Intent intent = new Intent();

        // Without params no selection extras are added. optBoolean and optInt give false and 0 for
        // missing keys, so min and max are both 0 unless the page sends them.
        if (param != null) {
            boolean isOnlyMobileNum = param.optBoolean("isOnlyMobileNum", false);
            boolean isMulti = param.optBoolean("isMulti");
            int minCount = param.optInt("min");
            int maxCount = param.optInt("max");
            JSONArray selected = param.optJSONArray("selected");

            intent.putExtra("req_select_mobile_contact_ismulti", isMulti);
            intent.putExtra("req_select_mobile_contact_min", minCount);
            intent.putExtra("req_select_mobile_contact_max", maxCount);
            intent.putExtra("REQ_SELECT_ONLY_MOBILENUMBER", isOnlyMobileNum);

            // The preselected entries travel as the JSON text of the array, not as a list, and the
            // extra is absent when the page sends no selected array.
            if (selected != null) {
                intent.putExtra("req_select_mobile_contact_selected", selected.toString());
            }
        }

        intent.setClass(mActivity, LocalMobileContactActivty.class);
        mActivity.startActivityForResult(intent, RequestCodes.SELECT_MOBILE_CONTACT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == RequestCodes.SELECT_MOBILE_CONTACT) {
            handleContactResult(resultCode, intentData);
        }

        // Returns false for every request code.
        return false;
    }
}
