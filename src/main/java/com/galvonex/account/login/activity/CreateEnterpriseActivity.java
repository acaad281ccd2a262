package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.account.invite.RegisterFlowUtil;
import com.galvonex.account.login.base.LoginPresenter;
import com.galvonex.account.login.base.LoginView;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateCompanyRequest;

/**
 * The create-a-company screen: the account it is for ("mPhone", else the signed-in one) and the proposed company
 * name ("BUNDLE_CREATE_COMPANY_NAME"). Create makes the company, records it as a newly created one, signs the
 * account in to it with the password handed in ("password", else the stored one), as the login screen does, and
 * opens home. An empty name is
 * refused. "INTENT_FROMWHERE" is the light app's source type.
 */
public class CreateEnterpriseActivity extends MelveNixFragmentActivity implements LoginView {

    private String phone;
    private String password;
    private String fromWhere;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_enterprise);
        setupTitleBar(this);
        if (titleBar != null) {
            titleBar.setTopTitle(getString(R.string.create_enterprise_title));
        }
        phone = getIntent().getStringExtra("mPhone");
        if (TextUtils.isEmpty(phone)) {
            phone = UserSettings.getLoginAccount();
        }
        password = getIntent().getStringExtra("password");
        if (TextUtils.isEmpty(password)) {
            password = FlagPrefs.getPassword();
        }
        fromWhere = getIntent().getStringExtra("INTENT_FROMWHERE");
        String companyName = getIntent().getStringExtra("BUNDLE_CREATE_COMPANY_NAME");
        ((TextView) findViewById(R.id.tv_account)).setText(phone == null ? "" : phone);
        nameEdit = (EditText) findViewById(R.id.et_company_name);
        if (!TextUtils.isEmpty(companyName)) {
            nameEdit.setText(companyName);
            nameEdit.setSelection(companyName.length());
        }
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create(nameEdit.getText().toString().trim());
            }
        });
    }

    private void create(String name) {
        if (name.isEmpty()) {
            ContextUtils.showToast(getString(R.string.create_enterprise_name_empty));
            return;
        }
        LoadingDialogManager.getInstance().showDialogNoListener(this, "", true, false);
        NetworkManager.getInstance().enqueue(new CreateCompanyRequest(name, new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String companyId) {
                UserSettings.addNewCreateCompany(companyId);
                signIn();
            }

            @Override
            protected void onFail(NetworkException e) {
                LoadingDialogManager.getInstance().dismissDialog();
                ContextUtils.showToast(e.getErrorMessage());
            }
        }));
    }

    /** Signs in to the new company through LoginPresenter with the account and password, then home. */
    private void signIn() {
        UserSettings.setLoginAccount(phone);
        FlagPrefs.setPassword(password);
        LoginPresenter presenter = new LoginPresenter(this) {
        };
        presenter.setView(this);
        presenter.login();
    }

    @Override
    public void onLoginSucceeded() {
        LoadingDialogManager.getInstance().dismissDialog();
        RegisterFlowUtil.getInstance().navigateHome(this);
        finish();
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        LoadingDialogManager.getInstance().dismissDialog();
        ContextUtils.showToast(errorMsg);
    }

    @Override
    public void onActivationSent() {
    }

    @Override
    public void onCodeSent(String account) {
    }
}
