/*
 * Lets a web page pick people in the native contact picker and returns their ids, names and
 * avatars, optionally with e-mail addresses fetched from the server. dispose records in the
 * emailMode field whether e-mail mode was asked for, then starts PersonContactsSelectActivity with
 * SELECT_PERSON. The picker's result comes back through onActivityResult to handlePersonResult,
 * which reads the chosen people from the ObjectHolder singleton rather than from the Intent.
 * returnPersons then answers at once, or in e-mail mode once a PersonInfoByIdsRequest completes.
 * Because emailMode lives on the instance, a second dispose before the first result arrives
 * changes how that first result is returned.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.PersonInfoByIdsRequest;
import com.dornemex.eas.eclite.message.openserver.PersonInfoByIdsResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonSelectBridge extends BaseJsOperation implements ActivityResultListener {
    /**
     * Set by each dispose from the request's extra and read by returnPersons when the result
     * arrives; returnPersons clears it after starting the e-mail lookup.
     */
    protected boolean emailMode = false;

    public PersonSelectBridge(Activity activity) {
        super(activity);
    }

    /**
     * The picker hands its selection over through ObjectHolder, so data is not read in this
     * method.
     */
    private void handlePersonResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> chosenList = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            // The shared holder is cleared straight after reading, so the next reader of the
            // holder does not see this list.
            ObjectHolder.getInstance().setValue(null);
            // A null or empty selection with RESULT_OK fails with an empty message, unlike the
            // cancel branch below.
            if (chosenList != null && chosenList.size() > 0) {
                returnPersons(chosenList);
            } else {
                callback.onFail("");
            }
        } else {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
    }

    /**
     * Builds {"persons": [...]}. In normal mode each entry takes personId, personName and
     * avatarUrl from the local PersonDetail; in e-mail mode the entries come from the server
     * response and also carry an emails array.
     */
    private void returnPersons(final List<PersonDetail> chosenList) {
        JSONArray persons = new JSONArray();
        JSONObject data = new JSONObject();
        try {
            if (emailMode) {
                // Look up the chosen people's login contacts to return their e-mails
                List<String> chosenIds = new ArrayList<>();
                for (PersonDetail detail : chosenList) {
                    chosenIds.add(detail.id);
                }
                // The ids are sent as one JSON array string, for example ["p1","p2"] for two
                // chosen people.
                JSONArray chosenItems = new JSONArray(chosenIds);
                PersonInfoByIdsRequest request = new PersonInfoByIdsRequest();
                request.personIds = chosenItems.toString();
                // The page is answered from inside this TaskCallback, which fills the persons and
                // data objects created above.
                NetworkExecutor.execute(request, new PersonInfoByIdsResponse(), new TaskCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleEmailLookup((BaseJsonResponse) result);
                    }

                    public void handleEmailLookup(BaseJsonResponse resp) {
                        // If the hosting activity is finishing when the response arrives, nothing
                        // is sent to the page.
                        if (ActivityUtil.isActivityFinishing(mActivity)) {
                            return;
                        }

                        // On a failed response, or a null personInfos, the page gets a fail
                        // callback.
                        if (resp.isOk()) {
                            PersonInfoByIdsResponse response = (PersonInfoByIdsResponse) resp;

                            if (response != null && response.personInfos != null) {
                                for (int i = 0; i < response.personInfos.size(); i++) {
                                    JSONArray emailArray = new JSONArray();
                                    JSONObject person = new JSONObject();
                                    PersonInfo temp = response.personInfos.get(i);
                                    String personId = temp.id;
                                    String personName = temp.name;
                                    String avatarUrl = temp.photoUrl;

                                    // A blank id leaves the name fields unset, but the entry is
                                    // still added below with its emails array, so it appears as an
                                    // object holding only emails.
                                    if (!StringUtils2.isBlank(personId)) {
                                        try {
                                            person.put("personId", personId);
                                            person.put("personName", personName);
                                            person.put("avatarUrl", avatarUrl);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Only login contacts of type "E" contribute, and empty values
                                    // are dropped; a person with one phone contact and one e-mail
                                    // contact yields a one-element emails array.
                                    if (temp.mLoginContacts != null) {
                                        for (int j = 0; j < temp.mLoginContacts.size(); j++) {
                                            if (response.personInfos.get(i).mLoginContacts.get(j).type.equals("E")) {
                                                String email = response.personInfos.get(i).mLoginContacts.get(j).value;
                                                if (!StringUtils2.isEmpty(email)) {
                                                    emailArray.put(email);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        person.put("emails", emailArray);
                                        persons.put(person);
                                        // data is re-put on every pass with the same persons
                                        // array, so it ends up holding all entries. With an empty
                                        // personInfos list the loop never runs and the success
                                        // callback sends the empty object {}.
                                        data.put("persons", persons);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (data != null) {
                                    callback.success(data);
                                }
                            } else {
                                callback.onFail("");
                            }
                        } else {
                            callback.onFail("");
                        }

                    }
                });
                // Reset once the lookup has been started; the lookup's callback does not read the
                // flag.
                emailMode = false;
            } else {
                for (PersonDetail detail : chosenList) {
                    String id = detail.id;
                    String name = detail.name;
                    String avatarUrl = detail.photoUrl;

                    // In this mode entries with blank ids are left out entirely, unlike in the
                    // e-mail branch.
                    if (!StringUtils2.isBlank(id)) {
                        JSONObject temp = new JSONObject();

                        temp.put("personId", id);
                        temp.put("personName", name);
                        temp.put("avatarUrl", avatarUrl);//头像地址

                        persons.put(temp);
                    }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("persons", persons);

                callback.success(jsonObject);
            }
        } catch (Exception e) {
            LogUtil.error("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response)
            throws Exception {

        JSONObject params = request.getParams();
        // Missing params are answered straight away through response; pending is set only once the
        // picker is about to open.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        response.setPending(true);

        boolean isMulti = params.optBoolean("isMulti");
        // hideOrg defaults to true, so the organisation view is hidden unless the page passes
        // false; isMulti defaults to false.
        boolean isHideOrg = params.optBoolean("hideOrg", true);
        String extra = params.optString("extra");

        // Only the exact value "email" switches on e-mail mode; any other extra switches it off.
        emailMode = "email".equals(extra);

        Bundle bundle = new Bundle();
        // Asks the picker to pass back the chosen person list, which handlePersonResult reads from
        // ObjectHolder.
        PersonContactResultBackType backType = new PersonContactResultBackType();
        backType.setNeedPersonListBack(true);
        bundle.putSerializable("personcontactselect_needresult_type", backType);
        bundle.putString("intent_is_from_type_key", "is_from_lightapp");
        bundle.putBoolean("is_multiple_choice", isMulti);
        bundle.putBoolean("intent_isfrom_light_app_selectPerson", true);

        // When hideOrg is false the extra is left out rather than being set to false.
        if (isHideOrg) {
            bundle.putBoolean("intent_is_org_hidden_mode", true);
        }

        AppNavigator.startActivityForResult(mActivity, PersonContactsSelectActivity.class, bundle, RequestCodes.SELECT_PERSON);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == RequestCodes.SELECT_PERSON) {
            handlePersonResult(resultCode, intentData);
        }

        // Returns false for every request code.
        return false;
    }
}
