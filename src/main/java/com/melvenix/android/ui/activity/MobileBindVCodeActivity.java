package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ClickUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;

/**
 * Second step of phone binding: the code sent to MobileBindPhoneNumber is entered and the phone is
 * bound with it. A successful bind returns RESULT_OK, which unwinds the input screen (request 108).
 * Resend unlocks when the countdown, started on open because a code was just sent, runs out.
 */
public class MobileBindVCodeActivity extends MobileBindFrameActivity {

    private EditText codeEdit;
    private Button nextButton;
    private TextView resendText;
    private TextView phoneText;
    private boolean canResend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification_code);
        initTitleBar(this);
        initViews();
        initListeners();
        startCountdown();
    }

    @Override
    protected void initViews() {
        super.initViews();
        codeEdit = (EditText) findViewById(R.id.et_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        resendText = (TextView) findViewById(R.id.reg_phone_number_txt);
        phoneText = (TextView) findViewById(R.id.reg_phone_code_txt);
        phoneText.setText(phoneNumber);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ClickUtils.getTextTrimmed(codeEdit);
                if (validateVerifyCode(code)) {
                    bindPhoneAccount(Me.get().openId, phoneNumber, code, null);
                }
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canResend) {
                    canResend = false;
                    sendVerifyCode(Me.get().openId, phoneNumber, "1", true, null);
                }
            }
        });
    }

    @Override
    protected void onCountdownTick(long remainingSeconds) {
        resendText.setText(ContextUtils.formatString(R.string.reg_heavy_texting, remainingSeconds));
    }

    @Override
    protected void onCountdownFinish() {
        canResend = true;
        resendText.setText(R.string.login_resend_sms);
    }

    @Override
    protected void onVerifyCodeSent() {
        startCountdown();
    }

    @Override
    protected void onSendCodeFailed(String msg) {
        canResend = true;
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onBindFailed(int code, String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onBindSuccess() {
        setResult(RESULT_OK, new Intent().putExtra("MobileBindPhoneNumber", phoneNumber));
        finish();
    }
}
