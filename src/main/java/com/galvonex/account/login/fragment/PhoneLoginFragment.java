/*
 * Runs the phone-number-and-password login screen. onCreateView inflates the layout and sets up
 * the title bar, views, listeners, country-code selector and entry animations, in that order.
 * onViewCreated then creates the presenter, and onActivityCreated pre-fills the phone field from
 * the stored account. The next button or the keyboard's next action runs tryLogin. That validates
 * both fields, and doLogin saves the country-prefixed account and the password to preferences
 * before calling presenter.login(). The presenter reports back through the overridden callbacks:
 * onLoginSucceeded, saveLoginUserName, and the two verification-code redirects, which fill the
 * shared extras bundle and start the verification activity.
 */
package com.galvonex.account.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.flags.FlagPrefs;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ClickUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogs;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.sa.model.KeyboardWatcher;
import com.galvonex.account.login.CountryCodeSelector;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.anim.LoginAnimator;
import com.galvonex.account.login.flow.WechatSessionPresenter;
import com.galvonex.language.ChangeLanguageActivity;
import com.galvonex.utils.LoginFlags;

/**
 * Serves as the presenter's view and as the editor-action listener for both input fields. The
 * password field is registered in bindViews and the phone field in initListeners.
 */
public class PhoneLoginFragment extends LoginBaseFragment implements TextView.OnEditorActionListener {

    private EditText phoneNumberEdit;
    private LinearLayout accountLayout;
    private LinearLayout passwordLayout;
    private EditText passwordEdit;
    private ImageView passwordVisibleToggle;
    private TextView forgetPasswordText;
    private Button nextButton;

    /**
     * Created in onCreateView only after bindViews and initListeners have run. doLogin,
     * onActivityCreated and onActivityResult all dereference it, so none of them may run before
     * onCreateView finishes.
     */
    private CountryCodeSelector countryCodeController;
    /**
     * True while the password is shown as plain text; only the eye toggle flips it.
     */
    private boolean passwordVisible = false;
    /**
     * True when the selected country code is "+86". While it is true, every edit to the phone
     * field is reformatted by ClickUtils.formatPhoneText. It is recomputed in onActivityCreated
     * and after a country-code pick (request 118).
     */
    private boolean chinaCodeSelected = true;
    private RelativeLayout bottomLayout;
    private LinearLayout loginShowLayout;
    private ImageView contactLoginCircle73;
    private ImageView contactLoginCircle60;
    private ImageView contactLoginCircle44;
    private ImageView contactLoginCircle67;
    /**
     * Slid or faded by the keyboard watcher in initListeners whenever the soft keyboard shows or
     * hides.
     */
    private LinearLayout mainEnterRoot;
    private View viewImage;
    private View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter only exists from here on, after onCreateView. Clicks that reach doLogin
        // therefore rely on onViewCreated having already run.
        presenter = new WechatSessionPresenter(mActivity);
        presenter.setView(this);
        presenter.start();
    }

    /**
     * Assigned in initTitleBar, which onCreateView calls before initListeners. The keyboard
     * callbacks dereference it without a null check.
     */
    TitleBar titleBar = null;

    private void bindViews(View inflate) {
        // Looks the root up in the activity first and falls back to the inflated layout. If both
        // return null, initListeners skips the keyboard watcher and the tap-to-hide handler.
        rootView = mActivity.findViewById(R.id.root_view);
        if (rootView == null) {
            rootView = inflate.findViewById(R.id.root_view);
        }
        nextButton = (Button) inflate.findViewById(R.id.btn_login_next);
        phoneNumberEdit = (EditText) inflate.findViewById(R.id.et_number);
        viewImage = inflate.findViewById(R.id.view_image);
        bottomLayout = (RelativeLayout) inflate.findViewById(R.id.login_bottom);
        passwordEdit = (EditText) inflate.findViewById(R.id.password);
        passwordEdit.setSingleLine(true);
        passwordEdit.setSelectAllOnFocus(true);
        // Masked by default, which matches passwordVisible starting as false.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        forgetPasswordText = (TextView) inflate.findViewById(R.id.trouble_logging_click);
        forgetPasswordText.setText(R.string.forget_password);
        contactLoginCircle73 = (ImageView) inflate.findViewById(R.id.contact_login_circle_73);
        contactLoginCircle60 = (ImageView) inflate.findViewById(R.id.contact_login_circle_60);
        contactLoginCircle44 = (ImageView) inflate.findViewById(R.id.contact_login_circle_44);
        contactLoginCircle67 = (ImageView) inflate.findViewById(R.id.contact_login_circle_67);
        mainEnterRoot = (LinearLayout) inflate.findViewById(R.id.contact_login_main_enter_root);
        passwordLayout = (LinearLayout) inflate.findViewById(R.id.password_layout);
        loginShowLayout = (LinearLayout) inflate.findViewById(R.id.login_show_lay);
        accountLayout = (LinearLayout) inflate.findViewById(R.id.ll_account_layout);
        accountLayout.setVisibility(View.VISIBLE);

        passwordVisibleToggle = (ImageView) inflate.findViewById(R.id.psw_visiable);
        passwordVisibleToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the transformation method moves the cursor, so each branch puts it back
                // at the end of the text with setSelection(length).
                if (passwordVisible) {
                    passwordVisible = false;
                    // Hide password
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.length());
                    passwordVisibleToggle.setImageResource(R.drawable.login_btn_eye_bukejian);
                } else {
                    passwordVisible = true;
                    // Show password
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.length());
                    passwordVisibleToggle.setImageResource(R.drawable.login_btn_eye_kejie);
                }
            }
        });

        setupCommonViews(false, inflate);
        setLoginType(LoginType.PHONE);
        applyLoginType(LoginType.PHONE);

        // Starts disabled. Each of the two watchers below enables it only when its own text and
        // the other field's text are both non-empty. For example, password "a" with an empty phone
        // field leaves it disabled.
        nextButton.setEnabled(false);
        passwordEdit.setOnEditorActionListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This counts raw characters, so whitespace alone enables the button.
                // validateInput trims the text and rejects it anyway.
                nextButton.setEnabled(s.length() > 0 && phoneNumberEdit.getText().length() > 0);

            }
        });
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Formatting applies only to the "+86" code; other codes leave the typed text as
                // is.
                if (chinaCodeSelected) {
                    ClickUtils.formatPhoneText(phoneNumberEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(s.length() > 0 && passwordEdit.getText().length() > 0);
            }
        });
    }

    private void initOptionalViews(View inflate) {
    }

    /**
     * Shared by the next button and the keyboard's next action on either field. It always checks
     * the password too.
     */
    private void tryLogin() {
        if (validateInput(true)) {
            doLogin();
        }
    }

    /**
     * Trims first, so a field holding only spaces counts as empty.
     */
    private boolean isEmpty(EditText editText) {
        String value = editText.getText().toString().trim();
        if (value == null || value.length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks in this order: phone empty, then password empty (only when doCheckPassword), then
     * formatted phone text empty. Each failure shows its own toast and returns false. The account
     * field is cleared first, so after a failed check it stays null. On success it holds the
     * number without the country code, which doLogin later replaces.
     */
    private boolean validateInput(boolean doCheckPassword) {
        account = null;
        // This local shadows the field; the field is only set through this.account below.
        String account = ClickUtils.getPhoneText(phoneNumberEdit);
        //如果手机号为空
        if (isEmpty(phoneNumberEdit)) {
            ContextUtils.showToast(ContextUtils.getString(R.string.toast_error_phone_number_can_not_empty));
            phoneNumberEdit.requestFocus();
            return false;
        }
        //如果密码为空
        if (doCheckPassword && isEmpty(passwordEdit)) {
            ContextUtils.showToast(ContextUtils.getString(R.string.account_toast_2));
            return false;
        }
        if (!StringUtils2.isEmpty(account)) {
            this.account = account;
        } else {
            ContextUtils.showToast(ContextUtils.getString(R.string.toast_error_phone_number_invalid));
            return false;
        }
        return true;
    }

    /**
     * Shows the "ErrorMsg_Phone" extra from the launching intent in a confirm dialog whose button
     * does nothing beyond closing it. A null intent or an empty message shows nothing.
     */
    private void showErrorFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String error = intent.getStringExtra("ErrorMsg_Phone");
        if (TextUtils.isEmpty(error)) {
            // no error to show
        } else {
            ConfirmDialogs.showConfirmDialog(mActivity, error, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Sets up a transparent, full-screen title bar with no title. Its left button opens the
     * language screen with a slide-in transition.
     */
    protected void initTitleBar(View contentView) {
        titleBar = (TitleBar) contentView.findViewById(R.id.titlebar);
        titleBar.setTopTitle("");
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.setLeftBtnText(R.string.change_language_title);
        titleBar.setLeftTextSize(14.0f);
        titleBar.getTopLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("login_screen_language_button_click");
                Intent intent = new Intent(mActivity, ChangeLanguageActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
            }
        });
        titleBar.setLeftBtnTextColor(R.color.fc2);
        titleBar.setFullScreenBar(getActivity());
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);
    }

    /**
     * Falls back to the bound phone when no account was typed. It saves the account under
     * "login_user_name" with the environment prefix stripped, broadcasts the login-succeeded
     * action, and resets the stored login account type to an empty string.
     */
    @Override
    public void onLoginSucceeded() {
        if (StringUtils2.isBlank(account)) {
            account = UserSettings.getBindPhone();
        }
        PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(account));
        mActivity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        AppPrefs.setLoginAccountType("");
    }

    /**
     * Must run after bindViews, because it dereferences phoneNumberEdit, nextButton,
     * forgetPasswordText and rootView.
     */
    protected void initListeners(View inflate) {
        ((LoginActivity) mActivity).addChangeEnvironment(inflate.findViewById(R.id.tv_galvonex));
        // The password field already got this listener in bindViews. Together they let the
        // keyboard's next action on either field attempt login.
        phoneNumberEdit.setOnEditorActionListener(this);
        if (rootView != null) {
            // Animates the main entry area and the title bar buttons out when the keyboard appears
            // and back in when it hides. Both callbacks do nothing while the fragment is hidden.
            KeyboardWatcher.getInstance().watch(rootView, new KeyboardWatcher.OnKeyboardChangeListener() {
                @Override
                public void onKeyboardStateChanged() {

                }

                @Override
                public void onKeyboardHidden() {
                    if (mainEnterRoot != null && !isHidden()) {
                        LoginAnimator.getInstance().fadeInWithReset(mainEnterRoot, titleBar.getTopLeftBtn(),
                                titleBar.getBtnRightRegister());
                    }
                }

                @Override
                public void onKeyboardShown(int height) {
                    if (mainEnterRoot != null && !isHidden()) {
                        LoginAnimator.getInstance().slideInViews(mainEnterRoot, titleBar.getTopLeftBtn(),
                                titleBar.getBtnRightRegister());
                    }
                }
            });
            // Tapping empty space on the root closes the soft keyboard.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.hideSoftInput(mActivity);
                }
            });
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validating, so error toasts and focus changes happen
                // with the keyboard already closed.
                ActivityUtil.hideSoftInput(mActivity);
                tryLogin();
            }
        });
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the forgot-password flags into the shared extras bundle before launching
                // the register screen in a new task. The same bundle object is reused by later
                // navigations, so these keys stay in it.
                extras.putBoolean("isLoginForget", true);
                extras.putString("fromWhere", "PWDERROR");
                extras.putString("extra_phone_no", null);
                AppNavigator.startActivityWithBundleNewTask(mActivity, ECRegisterRealActivity.class, extras);
                LoginFlags.Register.jumpType = 4;
                EventTracker.trackEvent("[G_forgot_password]login_screen_forgot_password_click");
                mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
            }
        });
    }

    /**
     * The steps run in order: hide the keyboard and read the formatted number. Then prefix the
     * selected country code, store the account as the current input and login account, and switch
     * the environment based on that account. After that, store the password, clear the role
     * database key, and finally hand off to presenter.login(). Everything the presenter reads from
     * preferences is written before that call.
     */
    public void doLogin() {
        ActivityUtil.hideSoftInput(mActivity);// 隐藏虚拟键盘
        account = ClickUtils.getPhoneText(phoneNumberEdit);
        account = ListUtil.joinCountryCode(countryCodeController.getCode(), account);
        UserSettings.setCurrentInputUserName(account);
        ConfigHelper.switchEnvironmentByPath(mActivity, account);
        password = passwordEdit.getText().toString();
        UserSettings.setLoginAccount(account);
        UserSettings.setFieldLoginAccount(account);
        FlagPrefs.setPassword(password);
        RoleInfoStore.getInstance().setDbKey("");
        presenter.login();
    }

    /**
     * Marks the action as "active" and passes the combined account and the activation token to the
     * verification-code screen. It opens that screen in a new task with the slide-in transition.
     */
    @Override
    public void goToVerificationCode() {
        action = "active";

        extras.putString("mPhone", account);
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        //登录激活错误码
        extras.putString("extra_login_activetoken", activeToken);
        AppNavigator.startActivityWithBundleNewTask(mActivity, ECVerificationCodeActivity.class, extras);
        mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * Writes the fragment's account field, with the environment prefix stripped, under
     * "login_user_name", the same key onLoginSucceeded uses.
     */
    @Override
    public void saveLoginUserName(String account) {
        PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(this.account));
    }

    /**
     * Same as goToVerificationCode, except that a non-empty phone from the presenter takes the
     * place of the typed account.
     */
    @Override
    public void goToVerificationCodeWithPhone(String phone) {
        action = "active";
        if (!TextUtils.isEmpty(phone)) {
            extras.putString("mPhone", phone);
        } else {
            extras.putString("mPhone", account);
        }
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        //登录激活错误码
        extras.putString("extra_login_activetoken", activeToken);
        AppNavigator.startActivityWithBundleNewTask(mActivity, ECVerificationCodeActivity.class, extras);
        mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * Pre-fills the form from an existing account. Any country name is passed to the selector, and
     * any error message from the launching intent is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!StringUtils2.isEmpty(account)) {
            String value = null;
            // Splits at the first "-". For example, "+852-12345678" sets the code to "+852" and
            // the phone field to "12345678", and leaves chinaCodeSelected false. An account with
            // no "-" goes into the field unchanged.
            int index = account.indexOf("-");
            if (index >= 0) {
                value = account.substring(index + 1);
                countryCodeController.setCountryCode(account.substring(0, index));
                chinaCodeSelected = "+86".equals(countryCodeController.getCode());
                phoneNumberEdit.setText(value);
            } else {
                phoneNumberEdit.setText(account);
            }
        }

        if (!StringUtils2.isEmpty(countryName)) {
            countryCodeController.setCountryName(countryName);
        }

        showErrorFromIntent(mActivity.getIntent());
    }

    /**
     * Handles only RESULT_OK for requests 2 and 118, and returns without calling super for those.
     * Every other combination goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // Request 2 relaunches LoginActivity on the email fragment and carries the
                // returned email in the shared extras.
                String emailStr = data.getStringExtra("extra_email");
                extras.putString("extra_email", emailStr);
                extras.putString("extra_show_fagment", EmailLoginFragment.class.getSimpleName());
                AppNavigator.startActivityWithBundle(mActivity, LoginActivity.class, extras);
                mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                return;
            } else if (requestCode == 118) {
                // The selector handles request 118 and returns whether the new code is "+86". The
                // phone input is then reformatted to match.
                chinaCodeSelected = countryCodeController.onActivityResult(requestCode, resultCode, data);
                countryCodeController.formatPhoneInput(phoneNumberEdit, chinaCodeSelected);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters: the title bar must exist before bindViews and initListeners, and the
     * country selector is created only after them. The form animations run last, on views bound by
     * then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.act_contact_login_phonefragment, container, false);
        ((LoginActivity) mActivity).setLoginMenuEnabled(true);
        initTitleBar(inflate);
        bindViews(inflate);
        initListeners(inflate);
        countryCodeController = new CountryCodeSelector(mActivity);
        countryCodeController.bindViews(inflate);
        countryCodeController.setFragment(this);

        LoginAnimator.getInstance().animateCircles(contactLoginCircle73, contactLoginCircle60,
                contactLoginCircle44, contactLoginCircle67);
        LoginAnimator.getInstance().animateLoginForm5((TextView) inflate.findViewById(R.id.tv_galvonex),
                (LinearLayout) inflate.findViewById(R.id.fl_phone),
                (LinearLayout) inflate.findViewById(R.id.ll_pwd_root),
                loginShowLayout, nextButton);
        initOptionalViews(inflate);
        return inflate;
    }

    /**
     * The keyboard's next action on either field runs the same validate-then-login path as the
     * button. Returning false leaves the editor's default handling of the action in place.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            tryLogin();//nect操作逻辑
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((WechatSessionPresenter) presenter).onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the session helper, if one was set, when the fragment is destroyed.
        if (sessionHelper != null) {
            sessionHelper.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
