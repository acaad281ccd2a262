/*
 * Dials a person's default phone number from the view's Activity. When the stored number is masked
 * with ****, it first fetches the full number from the server.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.commons.CallUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.network.Response;
import com.galvonex.ui.view.PhoneCallView;
import com.galvonex.utils.PhoneNumberHelper;

import io.reactivex.functions.Consumer;

public class PhoneCallPresenter {
    private Activity mAct;
    private PhoneCallView view;

    /**
     * A blank number shows a toast and stops. A masked number is fetched by person id and dialled
     * asynchronously, and an unsuccessful or empty response dials nothing. setView must run first,
     * because mAct comes from it.
     */
    public void callPerson(PersonDetail person) {
        if (TextUtils.isEmpty(person.defaultPhone)) {
            ToastUtils.show(mAct, "defaultPhone is error！");
            return;
        }
        if (person.defaultPhone.contains("****")) {
            PhoneNumberHelper.fetchFullPhone(new Consumer<Response<String>>() {
                @Override
                public void accept(Response<String> stringResponse) throws Exception {
                    if (stringResponse.isSuccess()) {
                        if (TextUtils.isEmpty(stringResponse.getResult())) {
                            return;
                        }
                        String success_result = stringResponse.getResult();
                        CallUtils.dial(mAct, success_result);
                    }
                }
            }, person.id);
        } else {
            CallUtils.dial(mAct, person.defaultPhone);
        }
    }

    /**
     * The view is cast to Activity and kept as the context for toasts and dialling, so it must be
     * an Activity.
     */
    public void setView(PhoneCallView view) {
        this.view = view;
        mAct = (Activity) this.view;
    }
}
