package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.request.CheckinFeedbackRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Explains an abnormal check-in (late, outside, ...): the user picks one of the reasons the light app
 * offers (or writes one) and sends it for the sign; RESULT_OK once the server took it.
 */
public class MobileCheckInFeedbackActivity extends SwipeBackActivity implements View.OnClickListener {
    static final String EXTRA_SIGN_ID = "signId";
    static final String EXTRA_FEEDBACK_TYPE = "feedbackType";
    static final String EXTRA_REASONS = "reasons";

    private Spinner reasonView;
    private EditText contentView;
    private Button submitButton;
    private TextView statusView;

    public static void startForResult(Activity activity, String signId, String feedbackType, ArrayList<String> reasons, int requestCode) {
        Intent intent = new Intent(activity, MobileCheckInFeedbackActivity.class);
        intent.putExtra(EXTRA_SIGN_ID, signId);
        intent.putExtra(EXTRA_FEEDBACK_TYPE, feedbackType);
        intent.putStringArrayListExtra(EXTRA_REASONS, reasons);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_feedback);
        reasonView = (Spinner) findViewById(R.id.sp_checkin_feedback_reason);
        contentView = (EditText) findViewById(R.id.et_checkin_feedback_content);
        submitButton = (Button) findViewById(R.id.btn_checkin_feedback_submit);
        statusView = (TextView) findViewById(R.id.tv_checkin_feedback_status);
        ArrayList<String> reasons = getIntent().getStringArrayListExtra(EXTRA_REASONS);
        if (reasons == null || reasons.isEmpty()) {
            reasonView.setVisibility(View.GONE);
        } else {
            reasonView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reasons));
        }
        submitButton.setOnClickListener(this);
    }

    /** The reason chosen, then what was written, joined by a space. */
    String buildContent() {
        String reason = reasonView.getVisibility() == View.VISIBLE && reasonView.getSelectedItem() != null
                ? reasonView.getSelectedItem().toString() : "";
        String text = contentView.getText().toString().trim();
        return TextUtils.isEmpty(reason) ? text : TextUtils.isEmpty(text) ? reason : reason + " " + text;
    }

    @Override
    public void onClick(View v) {
        String content = buildContent();
        if (TextUtils.isEmpty(content)) {
            statusView.setText(R.string.checkin_feedback_empty);
            return;
        }
        submitButton.setEnabled(false);
        CheckinFeedbackRequest request = new CheckinFeedbackRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result) {
                if (ActivityUtil.isActivityFinishing(MobileCheckInFeedbackActivity.this)) {
                    return;
                }
                if (result != null && result.optBoolean("success")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    submitButton.setEnabled(true);
                    statusView.setText(R.string.checkin_feedback_failed);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (!ActivityUtil.isActivityFinishing(MobileCheckInFeedbackActivity.this)) {
                    submitButton.setEnabled(true);
                    statusView.setText(R.string.checkin_feedback_failed);
                }
            }
        });
        request.setParams(getIntent().getStringExtra(EXTRA_FEEDBACK_TYPE), content, getIntent().getStringExtra(EXTRA_SIGN_ID), null);
        NetworkManager.getInstance().enqueue(request);
    }
}
