package com.galvonex.account.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.flow.WechatSessionPresenter;

/**
 * Account login page: any account name (phone, email or user name) and its password. The page
 * that logout returns to.
 */
public class XTLoginFragment extends LoginBaseFragment {

    protected EditText accountEdit;
    protected EditText passwordEdit;
    protected Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_contact_login_phonefragment, container, false);
        ((LoginActivity) mActivity).setLoginMenuEnabled(true);
        accountEdit = (EditText) view.findViewById(R.id.et_number);
        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        accountEdit.setHint(getAccountHint());
        passwordEdit = (EditText) view.findViewById(R.id.password);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginButton = (Button) view.findViewById(R.id.btn_login_next);
        ((LoginActivity) mActivity).addChangeEnvironment(view.findViewById(R.id.tv_galvonex));
        setupCommonViews(false, view);
        setLoginType(getPageType());

        String prefill = getPrefillAccount();
        if (!StringUtils2.isBlank(prefill)) {
            accountEdit.setText(prefill);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(accountEdit.getText().length() > 0 && passwordEdit.getText().length() > 0);
            }
        };
        accountEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        loginButton.setEnabled(accountEdit.getText().length() > 0 && passwordEdit.getText().length() > 0);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.hideSoftInput(mActivity);
                if (checkInput()) {
                    doLogin();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WechatSessionPresenter(mActivity);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WechatSessionPresenter) presenter).onResume();
    }

    protected LoginType getPageType() {
        return LoginType.XT;
    }

    protected int getAccountHint() {
        return R.string.xtlogin_input_account_hint_txt;
    }

    protected String getPrefillAccount() {
        return account;
    }

    /**
     * Both fields must hold more than blanks.
     */
    protected boolean checkInput() {
        if (accountEdit.getText().toString().trim().length() == 0) {
            ContextUtils.showToast(ContextUtils.getString(R.string.account_toast_1));
            accountEdit.requestFocus();
            return false;
        }
        if (passwordEdit.getText().toString().trim().length() == 0) {
            ContextUtils.showToast(ContextUtils.getString(R.string.account_toast_2));
            return false;
        }
        return true;
    }

    /**
     * Same order as the phone page: the environment is picked from the account before the
     * presenter signs in with the stored account and password.
     */
    public void doLogin() {
        account = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        UserSettings.setCurrentInputUserName(account);
        ConfigHelper.switchEnvironmentByPath(mActivity, account);
        UserSettings.setLoginAccount(account);
        FlagPrefs.setPassword(password);
        presenter.login();
    }
}
