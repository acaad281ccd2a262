package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FreeCallRequest;
import com.galvonex.request.GetDisplayNumberRequest;

/**
 * Waiting screen of a free call: shows who is called and the number the call-back comes from (the company's
 * display number), asks the server for the call-back, which rings the user's bound phone, and shows its answer
 * or its error. Without a number (a page that set the call up itself) it shows where the call comes from only.
 * Cancel closes it.
 */
public class FreeCallWaitingActivity extends SwipeBackActivity {

    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_RECEIVER_ID = "extra_receiver_id";

    private String phone;
    private String receiverId;
    private TextView stateView;

    public static void start(Activity activity, String phone, String receiverId) {
        Intent intent = new Intent(activity, FreeCallWaitingActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_RECEIVER_ID, receiverId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_free_call_waiting);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        receiverId = getIntent().getStringExtra(EXTRA_RECEIVER_ID);
        ((TextView) findViewById(R.id.free_call_waiting_title)).setText(R.string.free_call_waiting_title);
        PersonDetail callee = TextUtils.isEmpty(receiverId) ? null : PersonCacheDao2.getInstance().getByPersonId(receiverId);
        ((TextView) findViewById(R.id.free_call_waiting_callee)).setText(callee == null ? "" : callee.name);
        TextView phoneView = (TextView) findViewById(R.id.free_call_waiting_phone);
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText(R.string.free_call_waiting_no_number);
        } else {
            phoneView.setText(phone);
        }
        stateView = (TextView) findViewById(R.id.free_call_waiting_state);
        stateView.setText(R.string.free_call_waiting_setting_up);
        findViewById(R.id.free_call_waiting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestDisplayNumber();
    }

    /** The number the call-back comes from, then the call-back itself when there is a number to call. */
    private void requestDisplayNumber() {
        NetworkManager.getInstance().enqueue(new GetDisplayNumberRequest(
                new Response.ResponseCallback<GetDisplayNumberRequest.DisplayNumberResult>() {
                    @Override
                    protected void onSuccess(GetDisplayNumberRequest.DisplayNumberResult result) {
                        if (ActivityUtil.isActivityFinishing(FreeCallWaitingActivity.this)) {
                            return;
                        }
                        String from = result == null || result.companies.isEmpty()
                                || result.companies.get(0).phones.isEmpty() ? "" : result.companies.get(0).phones.get(0);
                        if (TextUtils.isEmpty(phone)) {
                            stateView.setText(getString(R.string.free_call_waiting_answer, from));
                        } else {
                            requestCallBack(from);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        showError(e);
                    }
                }));
    }

    private void requestCallBack(final String from) {
        NetworkManager.getInstance().enqueue(new FreeCallRequest(phone, receiverId, new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String rings) {
                if (!ActivityUtil.isActivityFinishing(FreeCallWaitingActivity.this)) {
                    stateView.setText(getString(R.string.free_call_waiting_ringing, from, rings));
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                showError(e);
            }
        }));
    }

    private void showError(NetworkException e) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        if (e.getErrorCode() == ExceptionCodeMessage.ERR_CODE_FREECALL_NO_BINDED_PHONE) {
            stateView.setText(R.string.free_call_waiting_no_bound_phone);
        } else {
            stateView.setText(e.getErrorMessage());
        }
    }
}
