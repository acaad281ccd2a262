/*
 * Collects the phone number used to trust this device, asks the server to send a code to it, and
 * then opens ECVerificationCodeActivity. A phone passed in the launch intent is shown read-only
 * and used as is; otherwise the typed number is validated and joined with the country code chosen
 * through CountryCodeSelector. When the verification screen returns OK for request 321, this
 * screen closes. Leaving through back or the title bar's left button clears the stored tokens
 * first, but only when launched from login.
 */
package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ClickUtils;
import com.dornemex.eas.eclite.message.openserver.TrustedPhoneCodeRequest;
import com.dornemex.eas.eclite.message.openserver.TrustedPhoneCodeResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.galvonex.account.login.CountryCodeSelector;
import com.galvonex.account.login.anim.LoginAnimator;

public class TrustedDevicePhoneActivity extends MelveNixFragmentActivity {
    private View rootView;
    private EditText phoneEditText;
    private TextView phoneNumberText;
    private Button submitButton;
    /**
     * Created at the end of onCreate, after the listeners are attached; only the submit click and
     * onActivityResult use it, and both run after onCreate.
     */
    private CountryCodeSelector verifyHelper;
    private Activity mAct;
    /**
     * Phone from the launch intent; when non-empty it replaces the input field, and validation is
     * skipped entirely.
     */
    private String trustedPhone;
    /**
     * Starts true and is then set from the country selector's result; while false the text watcher
     * stops reformatting typed digits.
     */
    private boolean autoShowKeyboard = true;
    /**
     * Output of validatePhoneInput: the country-code-joined number, or null after a failed check.
     */
    private String phoneNumber;
    private ImageView circleIcon73;
    private ImageView circleIcon60;
    private ImageView circleIcon44;
    private ImageView circleIcon67;

    private View phoneLayout;
    /**
     * Read from the intent in onCreate; decides whether exitPage wipes the stored tokens.
     */
    private boolean fromLogin = false;

    /**
     * Launches with fromLogin false, so backing out keeps the stored tokens.
     */
    public static void launch(Activity context, String phone) {
        launchWithPhone(context, phone, false);
    }

    /**
     * Returns true and leaves the joined number in phoneNumber; on empty or invalid input it shows
     * a toast and returns false, with focus moved to the field only in the empty case.
     */
    private boolean validatePhoneInput() {
        // Cleared first so a failed check never leaves an earlier number behind for the caller.
        phoneNumber = null;

        String phone = ClickUtils.getPhoneText(phoneEditText);
        if (isTextEmpty(phoneEditText)) {
            ContextUtils.showToast(ContextUtils.getString2(R.string.toast_error_phone_number_can_not_empty));
            phoneEditText.requestFocus();
            return false;
        } else {
            if (!StringUtils2.isInvalidPhoneNumber(phone)) {
                phoneNumber = phone;
                phoneNumber = ListUtil.joinCountryCode(verifyHelper.getCode(), phoneNumber);
                return true;
            } else {
                ContextUtils.showToast(ContextUtils.getString2(R.string.toast_error_phone_number_invalid));
                return false;

            }
        }

    }

    /**
     * Used by both the back key and the title bar's left button, so the two exits behave the same.
     */
    private void exitPage() {
        if (fromLogin) {
            // Token secret, token and open token are all overwritten with empty strings before
            // finishing.
            RoleInfoStore.getInstance().setTokenSecret("");
            RoleInfoStore.getInstance().setToken("");
            PreferenceStore.getInstance().setOpenToken("");
        }

        finish();
    }

    public static void launchWithPhone(Activity context, String phone, boolean fromLogin) {
        Intent intent = new Intent(context, TrustedDevicePhoneActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("extra_phone_trusted", phone);
        intent.putExtra("intent_from_login", fromLogin);
        context.startActivity(intent);
    }

    /**
     * Sends the phone and the user's open id; on success it moves on to code entry, and otherwise
     * it shows the server's error message.
     */
    private void requestTrustCode(String phone) {

        TrustedPhoneCodeRequest request = new TrustedPhoneCodeRequest();
        // Falls back to the open id held in RoleInfoStore when the one on Me is empty.
        request.openId = TextUtils.isEmpty(Me.get().openId) ? RoleInfoStore.getInstance().getOpenId() : Me.get().openId;
        request.phone = phone;


        NetworkExecutor.execute(request, new TrustedPhoneCodeResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseJsonResponse) result);
            }

            public void handleResponse(BaseJsonResponse response) {


                // The reply can arrive after the screen has closed, so no UI work is done then.
                if (ActivityUtil.isActivityFinishing(TrustedDevicePhoneActivity.this)) {

                    return;
                }

                if (response.isOk()) {

                    openVerificationCode(phone);

                } else {
                    showErrorToast(response.getError());
                }
            }

        });
    }

    /**
     * Needs initViews to have run first, since every listener here touches a view field.
     */
    protected void initListeners() {

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtil.hideSoftKeyboard(TrustedDevicePhoneActivity.this);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone;
                // With a trusted phone there is no input to check, so it is sent as received.
                if (TextUtils.isEmpty(trustedPhone)) {

                    if (!validatePhoneInput()) {
                        return;
                    }
                    phone = phoneNumber;
                } else {
                    phone = trustedPhone;
                }

                requestTrustCode(phone);
            }
        });

        // The watcher is attached only when the input field is shown.
        if (TextUtils.isEmpty(trustedPhone)) {
            phoneEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (autoShowKeyboard) {
                        ClickUtils.formatPhoneText(phoneEditText);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Spaces alone still enable the button; validatePhoneInput trims them and
                    // rejects the input as empty.
                    if (s.length() > 0) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Trims before checking, so input made only of spaces counts as empty.
     */
    protected boolean isTextEmpty(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text == null || text.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request code 321 ties this launch to the branch in onActivityResult that closes this screen.
     */
    protected void openVerificationCode(String phone) {
        Bundle xchatBundle = new Bundle();
        xchatBundle.putString("mPhone", phone);
        xchatBundle.putString("action", "trust");
        AppNavigator.startActivityForResultWithBundle(mAct, ECVerificationCodeActivity.class, xchatBundle, 321);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);

    }

    protected void showErrorToast(String errorMsg) {
        DialogUtil.showErrorMessage(mAct, errorMsg);
    }

    /**
     * Results other than RESULT_OK fall straight through to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // verification code page finished
            if (requestCode == 321) {
                // Code entry finished successfully, so this screen closes; the return skips the
                // superclass call for this case.
                finish();
                return;
            } else if (requestCode == 118) {
                // country code picked
                autoShowKeyboard = verifyHelper.onActivityResult(requestCode, resultCode, data);
                // Reformats the field after a country code is picked, honouring the new keyboard
                // flag.
                verifyHelper.formatPhoneInput(phoneEditText, autoShowKeyboard);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; exitPage handles token cleanup and finishing.
        exitPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        setContentView(R.layout.act_trusted_device_phone);

        // Both extras must be read before initViews, which chooses between the read-only phone and
        // the input field.
        trustedPhone = getIntent().getStringExtra("extra_phone_trusted");
        fromLogin = getIntent().getBooleanExtra("intent_from_login", false);
        setupTitleBar(this);
        // initViews must precede initListeners because the listeners hold the view fields it
        // assigns.
        initViews();
        initListeners();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setLeftBtnText(getString(R.string.nav_back));
        titleBar.setTopTitle("");
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        titleBar.setFullScreenBar(this);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, true);


        ActivityUtil.hideSoftKeyboard(TrustedDevicePhoneActivity.this);
        verifyHelper = new CountryCodeSelector(this);
        verifyHelper.bindViews(null);

        LoginAnimator.getInstance().animateCircles(circleIcon73, circleIcon60, circleIcon44, circleIcon67);
        LoginAnimator.getInstance().staggerFadeIn4(
                findViewById(R.id.tv_trust_device_phone_tips),
                phoneNumberText,
                phoneLayout,
                submitButton,
                findViewById(R.id.tv_trust_device_phone_tip2));


    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.onActivityResumed();

    }

    protected void initViews() {
        rootView = findViewById(R.id.root_view);
        submitButton = (Button) this.findViewById(R.id.loginSubmitBtn);
        // Kept disabled until text is typed, unless a trusted phone enables it below.
        submitButton.setEnabled(false);
        phoneEditText = (EditText) this.findViewById(R.id.et_number);
        phoneLayout = this.findViewById(R.id.phone_layout);
        phoneNumberText = (TextView) this.findViewById(R.id.tv_phone_number);
        if (TextUtils.isEmpty(trustedPhone)) {
            phoneNumberText.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneNumberText.setVisibility(View.VISIBLE);
            phoneNumberText.setText(trustedPhone);
            submitButton.setEnabled(true);
            phoneLayout.setVisibility(View.GONE);
        }


        circleIcon73 = findViewById(R.id.contact_login_circle_73);
        circleIcon60 = findViewById(R.id.contact_login_circle_60);
        circleIcon44 = findViewById(R.id.contact_login_circle_44);
        circleIcon67 = findViewById(R.id.contact_login_circle_67);
    }


}
