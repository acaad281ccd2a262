package com.galvonex.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.account.login.CountryCodeSelector;
import com.galvonex.account.login.RegisterContract;
import com.galvonex.account.login.RegisterPresenter;

/**
 * Register, or reset a forgotten password ("isLoginForget"): the phone number is checked with the
 * server, then a code is sent and the code page opens.
 */
public class ECRegisterRealActivity extends MelveNixFragmentActivity implements RegisterContract.RegisterView {

    private RegisterPresenter presenter;
    private CountryCodeSelector countryCodeSelector;
    private EditText phoneEdit;
    private Button nextButton;
    private boolean forgetPassword;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_real);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        forgetPassword = extras.getBoolean("isLoginForget", false);
        String prefill = extras.getString("extra_phone_no");
        if (TextUtils.isEmpty(prefill)) {
            prefill = extras.getString("mPhone");
        }

        ((TextView) findViewById(R.id.tv_register_title)).setText(
                forgetPassword ? R.string.forget_password : R.string.register_title);
        phoneEdit = (EditText) findViewById(R.id.et_number);
        nextButton = (Button) findViewById(R.id.btn_login_next);
        countryCodeSelector = new CountryCodeSelector(this);
        countryCodeSelector.bindViews(null);
        String countryName = extras.getString("extra_country_name");
        if (!TextUtils.isEmpty(countryName)) {
            countryCodeSelector.setCountryName(countryName);
        }
        if (!TextUtils.isEmpty(prefill)) {
            phoneEdit.setText(prefill);
        }

        presenter = new RegisterPresenter(this);
        presenter.setView(this);
        presenter.setForgotPassword(forgetPassword);
        presenter.start();
        presenter.checkDevice();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString().replace("-", "").trim();
                if (phone.isEmpty()) {
                    ContextUtils.showToast(ContextUtils.getString(R.string.toast_error_phone_number_can_not_empty));
                    return;
                }
                presenter.checkAccount(phone, countryCodeSelector.getCode());
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    /**
     * The number may register (or reset): the code page opens for it.
     */
    @Override
    public void onRequestDone(boolean isChina) {
        Bundle bundle = new Bundle();
        bundle.putString("mPhone", phone);
        bundle.putString("action", forgetPassword ? "forget" : "register");
        bundle.putString("extra_send_flag", null);
        AppNavigator.startActivityWithBundle(this, ECVerificationCodeActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 118) {
            countryCodeSelector.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
