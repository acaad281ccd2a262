package com.galvonex.account.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.auth.ThirdPartyLogin;
import com.galvonex.account.login.base.LoginPresenter;
import com.galvonex.account.login.base.LoginView;

/**
 * Base of the login pages shown in LoginActivity: holds the typed account and password, the
 * extras handed on to the next screen, the presenter, and the bottom links that switch between
 * the login pages.
 */
public abstract class LoginBaseFragment extends KDBaseFragment implements LoginView {

    /**
     * The login page kinds; the bottom link of the current kind is hidden, JIND_DOU_YUN hides the
     * whole bottom bar.
     */
    public enum LoginType {
        PHONE, EMAIL, XT, JIND_DOU_YUN
    }

    protected Activity mActivity;
    protected LoginPresenter presenter;
    protected String account;
    protected String password;
    protected String action;
    protected String activeToken;
    protected String countryName;
    protected Bundle extras = new Bundle();
    /** WeChat auth started from the bottom bar; cancelled when the page goes away. */
    protected ThirdPartyLogin.AuthProvider sessionHelper;
    protected LoginType loginType = LoginType.PHONE;
    private View commonRoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentExtras = mActivity.getIntent().getExtras();
        if (intentExtras != null) {
            extras.putAll(intentExtras);
        }
        account = extras.getString("mPhone");
        if (TextUtils.isEmpty(account)) {
            account = UserSettings.getLoginAccount();
        }
        activeToken = extras.getString("extra_login_activetoken");
        countryName = extras.getString("extra_country_name");
    }

    public void setLoginType(LoginType type) {
        loginType = type;
    }

    /**
     * Binds the bottom links of the login page: register, and the switches to the other login
     * pages. Links missing from the layout are skipped.
     */
    protected void setupCommonViews(boolean hideRegister, View root) {
        commonRoot = root;
        View register = root.findViewById(R.id.tv_login_register);
        if (register != null) {
            register.setVisibility(hideRegister ? View.GONE : View.VISIBLE);
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extras.putBoolean("isLoginForget", false);
                    AppNavigator.startActivityWithBundleNewTask(mActivity, ECRegisterRealActivity.class, extras);
                }
            });
        }
        bindSwitch(root.findViewById(R.id.tv_login_by_phone), PhoneLoginFragment.class);
        bindSwitch(root.findViewById(R.id.tv_login_by_email), EmailLoginFragment.class);
        bindSwitch(root.findViewById(R.id.tv_login_by_account), XTLoginFragment.class);
        bindSwitch(root.findViewById(R.id.tv_login_by_partner), CirrusCloudLoginFragment.class);
        View wechat = root.findViewById(R.id.iv_login_wechat);
        if (wechat != null) {
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper = ThirdPartyLogin.getInstance().createAuthProvider(ThirdPartyLogin.AuthProvider.AUTH_OF_WECHAT);
                    if (sessionHelper.init(mActivity)) {
                        sessionHelper.execute();
                    }
                }
            });
        }
    }

    private void bindSwitch(View link, final Class<? extends LoginBaseFragment> page) {
        if (link == null) {
            return;
        }
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) mActivity).showFragmentAnimated(page.getSimpleName(), false);
            }
        });
    }

    /**
     * Hides the link to the page of the given kind (the page already shown); the partner-account
     * kind hides the whole bottom bar.
     */
    protected void applyLoginType(LoginType type) {
        View root = commonRoot != null ? commonRoot : getView();
        if (root == null) {
            return;
        }
        int hiddenId;
        switch (type) {
            case JIND_DOU_YUN:
                hiddenId = R.id.login_bottom;
                break;
            case EMAIL:
                hiddenId = R.id.tv_login_by_email;
                break;
            case XT:
                hiddenId = R.id.tv_login_by_account;
                break;
            default:
                hiddenId = R.id.tv_login_by_phone;
                break;
        }
        View hidden = root.findViewById(hiddenId);
        if (hidden != null) {
            hidden.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyLoginType(loginType);
    }

    public void saveLoginUserName(String account) {
        UserSettings.setLoginAccount(account);
    }

    public void goToVerificationCode() {
        goToVerificationCodeWithPhone(account);
    }

    public void goToVerificationCodeWithPhone(String phone) {
        action = "active";
        extras.putString("mPhone", TextUtils.isEmpty(phone) ? account : phone);
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        extras.putString("extra_login_activetoken", activeToken);
        AppNavigator.startActivityWithBundleNewTask(mActivity, ECVerificationCodeActivity.class, extras);
    }

    @Override
    public void onLoginSucceeded() {
        saveLoginUserName(AppPrefs.stripEnvPrefix(account));
        mActivity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
    }

    @Override
    public void onActivationSent() {
        goToVerificationCode();
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ContextUtils.showToast(errorMsg);
        }
    }

    @Override
    public void onCodeSent(String account) {
        goToVerificationCodeWithPhone(account);
    }

    /**
     * Called by LoginActivity when its window gains or loses focus; pages that need it override.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDestroy() {
        if (sessionHelper != null) {
            sessionHelper.cancel();
            sessionHelper = null;
        }
        super.onDestroy();
    }
}
