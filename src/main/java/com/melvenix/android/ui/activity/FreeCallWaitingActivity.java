package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Waiting screen of a free call: shows the number being called (or that none was given) while
 * the call is set up for the receiver.
 */
public class FreeCallWaitingActivity extends SwipeBackActivity {

    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_RECEIVER_ID = "extra_receiver_id";

    private String phone;
    private String receiverId;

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
        TextView phoneView = (TextView) findViewById(R.id.free_call_waiting_phone);
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText(R.string.free_call_waiting_no_number);
        } else {
            phoneView.setText(phone);
        }
    }
}
