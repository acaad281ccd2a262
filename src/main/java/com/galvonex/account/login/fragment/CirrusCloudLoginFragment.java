/*
 * Presents an account-and-password login screen, checks what the user typed, stores it and hands
 * the actual sign-in to a WechatLoginPresenter, then reacts to that presenter's callbacks.
 * onCreateView finds and wires the views; onViewCreated then creates the presenter and binds this
 * fragment to it, so the presenter exists only after the view does. The login button, or the
 * keyboard's next action on either field, runs validateAndLogin, which checks the input and then
 * calls doLogin to store the account, password and environment before presenter.login(). After
 * that, success saves the name and broadcasts it, onComplete opens mobile binding (request code
 * 10, whose OK result reruns doLogin), and onActivationSent opens the verification code screen.
 */
package com.galvonex.account.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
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
import com.melvenix.android.data.prefs.store.FlagPrefs;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ClickUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.sa.model.KeyboardWatcher;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.base.Callback;
import com.galvonex.account.login.anim.LoginAnimator;
import com.galvonex.account.login.flow.WechatLoginPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for editor actions on both input fields and receives the presenter's results through
 * Callback.
 */
public class CirrusCloudLoginFragment extends LoginBaseFragment implements TextView.OnEditorActionListener, Callback {

    private EditText phoneEdit;
    private View rootView, viewImage;
    private LinearLayout passwordLayout, loginShowLayout, accountLayout, contactLoginRootLayout;
    private ImageView circle44Image, circle60Image, circle67Image, circle73Image, passwordToggleImage;
    private EditText passwordEdit;
    private RelativeLayout bottomLayout;
    private Button loginButton;
    private TextView problemText;
    private TextView forgetPasswordText;
    /**
     * Starts false to match the PasswordTransformationMethod set in initViews; only the eye icon's
     * click handler flips it.
     */
    private boolean passwordVisible = false;

    /**
     * Must run before bindListeners, which uses rootView, phoneEdit and loginButton found here; it
     * also keeps the login button disabled unless both fields hold text.
     */
    private void initViews(View view) {

        rootView = view.findViewById(R.id.root_view);
        loginButton = (Button) view.findViewById(R.id.btn_login_next);

        phoneEdit = (EditText) view.findViewById(R.id.et_number);
        phoneEdit.setHint(R.string.xtlogin_input_jdy_hint_txt);
        // Plain text input, so the account field accepts letters and symbols as well as digits.
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        viewImage = view.findViewById(R.id.view_image);

        passwordEdit = (EditText) view.findViewById(R.id.password);
        passwordEdit.setSingleLine(true);
        passwordEdit.setSelectAllOnFocus(true);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        forgetPasswordText = (TextView) view.findViewById(R.id.trouble_logging_click);
        forgetPasswordText.setText(R.string.forget_password);
        forgetPasswordText.setVisibility(View.GONE);

        circle73Image = (ImageView) view.findViewById(R.id.contact_login_circle_73);
        circle60Image = (ImageView) view.findViewById(R.id.contact_login_circle_60);
        circle44Image = (ImageView) view.findViewById(R.id.contact_login_circle_44);
        circle67Image = (ImageView) view.findViewById(R.id.contact_login_circle_67);
        contactLoginRootLayout = (LinearLayout) view.findViewById(R.id.contact_login_main_enter_root);

        passwordLayout = (LinearLayout) view.findViewById(R.id.password_layout);
        loginShowLayout = (LinearLayout) view.findViewById(R.id.login_show_lay);
        accountLayout = (LinearLayout) view.findViewById(R.id.ll_account_layout);
        problemText = (TextView) view.findViewById(R.id.tv_problem);
        problemText.setVisibility(View.GONE);

        passwordToggleImage = (ImageView) view.findViewById(R.id.psw_visiable);
        passwordToggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the caret, so it is put back at
                    // the end of the text.
                    passwordEdit.setSelection(passwordEdit.length());
                    passwordToggleImage.setImageResource(R.drawable.login_btn_eye_bukejian);
                } else {
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.length());
                    passwordToggleImage.setImageResource(R.drawable.login_btn_eye_kejie);
                }
            }
        });

        bottomLayout = (RelativeLayout) view.findViewById(R.id.login_bottom);

        //init bottom change mode text
        setupCommonViews(false, view);
        //bottom gone
        setLoginType(LoginType.JIND_DOU_YUN);
        applyLoginType(LoginType.JIND_DOU_YUN);

        //按钮进行控制
        loginButton.setEnabled(false);
        passwordEdit.setOnEditorActionListener(this);
        //监听长度
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses raw lengths, so whitespace-only text still enables the button; checkInput
                // trims and rejects it later, e.g. "  " in the account field shows
                // account_toast_1.
                loginButton.setEnabled((s.length() > 0 && phoneEdit.getText().length() > 0));
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled((s.length() > 0) && (passwordEdit.getText().length() > 0));
            }
        });
    }

    /**
     * Trims before measuring, so a field holding only spaces counts as empty.
     */
    private boolean isTextEmpty(EditText editText) {
        String phoneNumber = editText.getText().toString().trim();
        boolean isEmpty = false;
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Clears account first, so a failed check never leaves an old value behind; account is set
     * only when every check passes. Checks run in order: empty account (which also focuses that
     * field), then empty password when needPsd is true, then format.
     */
    private boolean checkInput(boolean needPsd) {

        account = null;

        String username = ClickUtils.getInputText(phoneEdit);

        if (isTextEmpty(phoneEdit)) {
            ContextUtils.showToast(getString(R.string.account_toast_1));
            phoneEdit.requestFocus();
            return false;
        }

        if (needPsd && isTextEmpty(passwordEdit)) {
            ContextUtils.showToast(getString(R.string.account_toast_2));
            return false;
        }

        // Rejects any CJK ideograph in U+4E00 to U+9FA5 and any of the characters | % < > & " ' ;
        // inside the brackets the pipe is a literal character, not alternation.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5|%<>&\"']");
        Matcher matcher = pattern.matcher(username);
        // Length must be 4 to 40 inclusive: "abc" fails, "abcd" passes, and a 41-character name
        // fails.
        if (StringUtils2.isBlank(username)
                || username.length() < 4
                || username.length() > 40
                || matcher.find()) {
            ContextUtils.showToast(getString(R.string.account_toast_3));
            return false;
        }

        account = username;
        return true;
    }

    /**
     * Gives a transparent, full-screen title bar with no title text and a hidden left button.
     */
    protected void initTitleBar(View v) {
        TitleBar titleBar = (TitleBar) v.findViewById(R.id.titlebar);
        titleBar.setTopTitle("");
        titleBar.setLeftBtnStatus(View.INVISIBLE);
        titleBar.setRightBtnTextColor(R.color.fc6);
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.setFullScreenBar(getActivity());
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);//设置顶部toolbar透明
    }

    /**
     * account may be empty here, for example after a failed checkInput, so it falls back to the
     * bound phone before the name is saved without its environment prefix.
     */
    @Override
    public void onLoginSucceeded() {
        if (StringUtils2.isEmpty(account))
            account = UserSettings.getBindPhone();

        PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(account));

        // Tells other receivers about the login through a broadcast, then records the account type
        // that was also given to the presenter.
        mActivity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        AppPrefs.setLoginAccountType("youshang");
    }


    /**
     * Relies on initViews having run; the password field's editor listener is already set there,
     * so only the account field is registered here.
     */
    protected void bindListeners(final View view) {
        ((LoginActivity) mActivity).addChangeEnvironment(view.findViewById(R.id.tv_galvonex));
        phoneEdit.setOnEditorActionListener(this);

        if (null != rootView) {
            KeyboardWatcher.getInstance().watch(rootView, new KeyboardWatcher.OnKeyboardChangeListener() {
                @Override
                public void onKeyboardStateChanged() {

                }

                @Override
                public void onKeyboardHidden() {
                    // The isHidden check leaves the layout alone while this fragment is hidden;
                    // the top margin goes back to 0 px, undoing any shift made while the keyboard
                    // was open.
                    if (contactLoginRootLayout != null && !isHidden()) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contactLoginRootLayout.getLayoutParams();
                        layoutParams.setMargins(0, DensityUtils.dip2px(mActivity, 0.0F), 0, 0);
                        contactLoginRootLayout.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onKeyboardShown(int height) {
                    if (contactLoginRootLayout != null && !isHidden()) {
                        // Animates the login block into place while the keyboard takes up screen
                        // space.
                        LoginAnimator.getInstance().slideInViews(contactLoginRootLayout, null, null);
                    }
                }
            });

            // A tap on the background closes the keyboard.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.hideSoftKeyboard(mActivity);
                }
            });
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.hideSoftKeyboard(mActivity);
                validateAndLogin();
                // Tracked on every tap, even when validation fails and no login starts.
                EventTracker.trackEvent("reg_login_fightcloud");
            }
        });
    }


    /**
     * Passes true so that both the account and password are checked; doLogin runs only if every
     * check passes.
     */
    public void validateAndLogin() {
        if (checkInput(true)) {
            doLogin();
        }
    }

    /**
     * Rereads the account from the field instead of trusting the field value, because
     * onActivityResult calls this directly without checkInput. The environment is switched by
     * account and the credentials stored before presenter.login(), so the login starts only after
     * both are in place.
     */
    public void doLogin() {
        ActivityUtil.hideSoftKeyboard(mActivity);
        account = ClickUtils.getInputText(phoneEdit);
        UserSettings.setLastAccount(account);
        ConfigHelper.switchEnvironmentByPath(mActivity, account);

        password = passwordEdit.getText().toString();
        UserSettings.setLoginAccount(account);
        FlagPrefs.setPassword(password);

        // Clears stored role info before each new login attempt.
        RoleInfoStore.getInstance().setRoleInfo("");

        presenter.login();
    }

    /**
     * Request code 10 ties this screen to onActivityResult, which calls doLogin again when binding
     * returns RESULT_OK.
     */
    @Override
    public void onComplete() {
        Intent intent = new Intent(mActivity, MobileBindInputActivity.class);
        intent.putExtra("MobileBindFromWhere", 0);
        intent.putExtra("extra_activity_from", "activity_login_jdy");
        startActivityForResult(intent, 10);
    }

    /**
     * Fills the shared extras bundle with the account, the "active" action, the activation token
     * and a null send flag, then opens the verification code screen with a slide-in from the
     * right.
     */
    @Override
    public void onActivationSent() {
        action = "active";
        extras.putString("mPhone", account);
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        extras.putString("extra_login_activetoken", activeToken);
        AppNavigator.startActivity(mActivity, ECVerificationCodeActivity.class, extras);
        mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    @Override
    public void onCodeSent(String phoneCode) {
    }

    /**
     * Saves the typed name even on failure, so it is kept for later; the message is not used.
     */
    @Override
    public void onLoginFailed(String message) {
        PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(account));
    }

    /**
     * Handles only RESULT_OK with request code 2 or 10; any other code or result goes to the
     * superclass. For code 2 it reopens LoginActivity on EmailLoginFragment with the returned
     * email; for code 10 it retries the login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                String email_account = data.getStringExtra("extra_email");
                extras.putString("extra_email", email_account);
                extras.putString("extra_show_fagment", EmailLoginFragment.class.getSimpleName());
                AppNavigator.launchActivity(mActivity, LoginActivity.class, extras);
                mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                return;
            } else if (requestCode == 10) {
                doLogin();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_contact_login_phonefragment, container, false);
        ((LoginActivity) mActivity).setLoginMenuEnabled(true);
        // Order matters: initViews must find the views before bindListeners uses them.
        initTitleBar(view);
        initViews(view);
        bindListeners(view);
        // Prefilling the account fires its watcher, but the button stays disabled because the
        // password is still empty.
        if (!StringUtils2.isBlank(account)) {
            phoneEdit.setText(account);
        }

        // Starts the decorative circle animation and the entrance of the title, phone row,
        // password row, extra row and login button.
        LoginAnimator.getInstance().animateCircles(circle73Image, circle60Image, circle44Image, circle67Image);
        LoginAnimator.getInstance().animateLoginForm5((TextView) view.findViewById(R.id.tv_galvonex), (LinearLayout) view.findViewById(R.id.fl_phone), (LinearLayout) view.findViewById(R.id.ll_pwd_root), loginShowLayout, loginButton);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels sessionHelper work when the fragment is destroyed, if one exists.
        if (null != sessionHelper) {
            sessionHelper.cancel();
        }
    }

    /**
     * The next action from either field runs full validation and login; returning false leaves the
     * default editor handling in place.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            validateAndLogin();
        }
        return false;
    }

    /**
     * The cast relies on onViewCreated, which runs before onResume, having set presenter to a
     * WechatLoginPresenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((WechatLoginPresenter) presenter).onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here, after the view exists, and bound to this fragment as its
        // view and callback before start() is called.
        presenter = new WechatLoginPresenter(mActivity);
        presenter.setView(this);
        presenter.setAccountType("youshang");
        presenter.start();
    }
}
