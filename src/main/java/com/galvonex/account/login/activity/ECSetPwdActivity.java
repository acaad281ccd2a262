package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.account.login.base.LoginView;
import com.galvonex.account.login.flow.ChangePasswordPresenter;

/**
 * Sets the password after the code page ("mPhone", the verified "mCheckCode"), then signs in
 * with the new password. Without a code (from the personal settings) the old password is typed
 * instead, and the new one is kept for the next sign-in.
 */
public class ECSetPwdActivity extends MelveNixFragmentActivity implements LoginView, ChangePasswordPresenter.ChangePasswordView {

    private ChangePasswordPresenter presenter;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText oldEdit;
    /** No code handed in: the personal settings' change, with the old password. */
    private boolean withOldPassword;
    private String phone;
    private String checkCode;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_pwd);
        phone = getIntent().getStringExtra("mPhone");
        checkCode = getIntent().getStringExtra("mCheckCode");
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.password_confirm);
        oldEdit = (EditText) findViewById(R.id.password_old);
        withOldPassword = !getIntent().hasExtra("mCheckCode");
        oldEdit.setVisibility(withOldPassword ? View.VISIBLE : View.GONE);
        presenter = new ChangePasswordPresenter(this);
        presenter.setView((LoginView) this);
        presenter.setView((ChangePasswordPresenter.ChangePasswordView) this);
        presenter.start();
        ((Button) findViewById(R.id.btn_login_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        password = passwordEdit.getText().toString();
        if (!password.equals(confirmEdit.getText().toString())) {
            ContextUtils.showToast(ContextUtils.getString(R.string.set_pwd_not_same));
            return;
        }
        if (presenter.validatePassword(password, phone)) {
            presenter.changePassword(withOldPassword ? oldEdit.getText().toString() : checkCode, phone);
        }
    }

    /**
     * The new password is stored like a typed one and the sign-in starts with it.
     */
    @Override
    public void onPasswordChanged() {
        if (withOldPassword) {
            FlagPrefs.setPassword(password);
            ContextUtils.showToast(ContextUtils.getString(R.string.set_pwd_changed));
            finish();
            return;
        }
        UserSettings.setLoginAccount(phone);
        FlagPrefs.setPassword(password);
        presenter.login();
    }

    @Override
    public void onLoginSucceeded() {
        sendBroadcast(new android.content.Intent("com.dornemex.xt.login_succeed"));
        finish();
    }

    @Override
    public void onActivationSent() {
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        ContextUtils.showToast(errorMsg);
    }

    @Override
    public void onCodeSent(String account) {
    }
}
