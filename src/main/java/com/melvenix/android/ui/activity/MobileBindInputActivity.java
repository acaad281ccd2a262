/*
 * Phone-number entry step of the binding flow. The next button validates the typed number. In mode
 * 2 it first asks the server whether the number can be bound; otherwise it goes straight to the
 * confirm-and-send path of the base class. Once the code is sent, the third-party login flow opens
 * ECVerificationCodeActivity with the WeChat extras. Every other flow opens
 * MobileBindVCodeActivity with request code 108, whose OK result the base class forwards before
 * finishing. The next button is disabled while a request is pending. It is re-enabled on failure,
 * on dialog cancel, or after a successful send outside the third-party flow.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ClickUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.CountryCodeSelector;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.anim.LoginAnimator;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CheckUpdatePhoneRequest;

public class MobileBindInputActivity extends MobileBindFrameActivity {

    private EditText phoneEdit;
    private Button nextButton;
    private TextView tipsView;
    private TextView helpView;
    /**
     * Help page opened when the help text is tapped.
     */
    private final String helpUrl = "https://marketingcloud.example/h5preview/bind-phone-help";

    //第三方登录信息
    private String unionId;
    /**
     * The WeChat token and open id are never used here; they are only forwarded to the
     * verification screen.
     */
    private String wechatAccessToken;
    private String wechatOpenId;

    /**
     * Handles the result of the country-code picker (request 118) and reformats the phone input.
     */
    private CountryCodeSelector verifyCodeHelper;

    // 入场动画控件
    private ImageView loginCircle73;
    private ImageView loginCircle60;
    private ImageView loginCircle44;
    private ImageView loginCircle67;


    /**
     * If there is no extras bundle, all three values stay null, and null is what gets forwarded
     * later.
     */
    private void readWechatExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unionId = bundle.getString("intent_activity_3rd_wechat_unionid");
            wechatAccessToken = bundle.getString("intent_activity_3rd_wechat_accessToken");
            wechatOpenId = bundle.getString("intent_activity_3rd_wechat_wechatOpenId");
        }
    }

    /**
     * Blank input returns without sending any request.
     */
    private void checkPhoneBindable(final String input){
        if(StringUtils2.isBlank(input)){
            return;
        }
        CheckUpdatePhoneRequest  checkUpdatePhoneRequest = new CheckUpdatePhoneRequest(new Response.ResponseCallback<Void>() {

            @Override
            protected void onFailure(NetworkException e) {
                // On failure the screen shows the server message, reveals the help link and
                // re-enables next so the user can retry.
                ToastUtils.showToast(MobileBindInputActivity.this,e.getErrorMessage());
                helpView.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
            }

            @Override
            protected void onSuccess(Void data) {
                // confirmFlag "0" makes the base class show the confirmation dialog before
                // sending.
                checkAndSendVerifyCode(Me.get().openId, input, "0", false ,unionId);
            }
        });
        checkUpdatePhoneRequest.openId = Me.get().openId;
        checkUpdatePhoneRequest.phone = input;
        NetworkManager.getInstance().execute(checkUpdatePhoneRequest);




    }

    @Override
    protected void initListeners() {
        super.initListeners();
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.openUrl(MobileBindInputActivity.this, helpUrl, "");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so surrounding spaces never reach validation or the server.
                String input = ClickUtils.getTextTrimmed(phoneEdit);
                if (validatePhone(input)) {
                    // The typed number is what gets checked and sent.
                    phoneNumber = input;
                    // Disabled to block repeat taps. Every failure and cancel path re-enables it.
                    nextButton.setEnabled(false);
                    // Mode 2, a number change, must pass the server-side bindable check before any
                    // code is sent.
                    if(fromWhere == 2){
                        checkPhoneBindable(phoneNumber);
                    }else{
                        checkAndSendVerifyCode(Me.get().openId, phoneNumber, "0", false, unionId);
                    }


                }
            }
        });
    }

    public MobileBindInputActivity() {

    }

    /**
     * True at first. It is replaced by the country-code picker's result and decides whether typing
     * forces the keyboard open.
     */
    private boolean autoShowKeyboard = true;
    @Override
    protected void onVerifyCodeSent() {
        // The third-party branch neither calls super nor re-enables next; it moves on to the
        // verification screen.
        if ("activity_login_third".equals(fromActivity)) {
            EventTracker.trackEvent("reg_login_WeChat_mobile_ok");

            Bundle bundle = new Bundle();
            bundle.putString("mPhone", phoneNumber);
            bundle.putString("action", "from_3td");
            bundle.putString("intent_activity_3rd_wechat_unionid",unionId);
            bundle.putString("intent_activity_3rd_wechat_accessToken", wechatAccessToken);
            bundle.putString("intent_activity_3rd_wechat_wechatOpenId", wechatOpenId);
            AppNavigator.startActivityWithBundle(mAct, ECVerificationCodeActivity.class, bundle);
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
        } else {
            super.onVerifyCodeSent();
            nextButton.setEnabled(true);

            Bundle bundle = new Bundle();
            // The mode, source and number are passed under the same keys that the next screen's
            // parseIntent and onCreate read.
            bundle.putInt("MobileBindFromWhere", fromWhere);
            bundle.putString("extra_activity_from", fromActivity);
            bundle.putString("MobileBindPhoneNumber", phoneNumber);
            // Request code 108 makes the base onActivityResult pass the code screen's OK result
            // back and close this screen.
            AppNavigator.startActivityForResultWithBundle(mAct, MobileBindVCodeActivity.class, bundle, 108);
        }
    }

    @Override
    protected void onDialogCancel() {
        super.onDialogCancel();
        nextButton.setEnabled(true);
    }

    @Override
    protected void onSendCodeFailed(String message) {
        super.onSendCodeFailed(message);
        nextButton.setEnabled(true);
        ToastUtils.showToast(mAct, message);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 118 comes from the country-code picker. It updates autoShowKeyboard and
            // reformats the phone field.
            if (118 == requestCode) {
                autoShowKeyboard = verifyCodeHelper.onActivityResult(requestCode, resultCode, data);
                verifyCodeHelper.formatPhoneInput(phoneEdit, autoShowKeyboard);
            }
        }
        // super runs afterwards so that the base class still handles request 108.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the views by id.
        setContentView(R.layout.fag_mobile_bind);
        initTitleBar(this);

        // Views must be found before listeners are attached, because the listeners use nextButton
        // and helpView.
        initViews();
        initListeners();
        readWechatExtras();

        // The hint text follows the source and mode: third-party binding, number change (mode 2),
        // or first-time entry.
        if ("activity_login_third".equals(fromActivity)) {
            tipsView.setText(R.string.mobile_bind_bind_phone_number);
        } else {
            if(fromWhere == 2){
                tipsView.setText(R.string.mobile_bind_change_phone_number);
            }else{
                tipsView.setText(R.string.mobile_bind_input_phone_number);
            }
        }
        // The country-code selector is created with no views bound; it is used only for picker
        // results and input formatting.
        verifyCodeHelper = new CountryCodeSelector(this);
        verifyCodeHelper.bindViews(null);
        LoginAnimator.getInstance().animateCircles(loginCircle73, loginCircle60, loginCircle44, loginCircle67);
        LoginAnimator.getInstance().staggerFadeInButton(tipsView, findViewById(R.id.phone_layout), null, nextButton);
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        // Third-party entry also records a tracking event when the title bar is built.
        if ("activity_login_third".equals(fromActivity)) {
            EventTracker.trackEvent("reg_login_WeChat_mobile");
            titleBar.setTopTitle(R.string.mobile_bind_bind_phone_number);
        } else {
            if(fromWhere == 2){
                titleBar.setTopTitle(R.string.mobile_bind_change_phone_number);
            }else{
                titleBar.setTopTitle(R.string.mobile_bind_input_phone_number);
            }
        }
        // The back button records a cancel event for the third-party flow, then closes the screen
        // without setting a result.
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("activity_login_third".equals(fromActivity)) {
                    EventTracker.trackEvent("reg_login_WeChat_mobile_no");
                }
                finish();
            }
        });
        titleBar.setTopTitle("");
        titleBar.setRightBtnStatus(View.INVISIBLE);
        // Transparent, divider-less bar drawn full-screen over the content, with a transparent
        // status bar.
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);

        titleBar.setFullScreenBar(this);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEdit = (EditText) findViewById(R.id.et_number);
        nextButton = (Button) findViewById(R.id.mobile_bind_btn_next);
        // Starts disabled; the text watcher enables it once the field has any text.
        nextButton.setEnabled(false);
        tipsView = (TextView) findViewById(R.id.tv_third_bind_tips);
        helpView = (TextView) findViewById(R.id.tv_bindPhone_help);
        helpView.setVisibility(View.VISIBLE);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit forces the keyboard open while autoShowKeyboard is true.
                if (autoShowKeyboard) {
                    ClickUtils.showKeyboard(phoneEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables next. Any character, for example "1", enables it; validity
                // is checked only on tap.
                if (s.length() <= 0) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });

        // 入场动画控件
        loginCircle73 = (ImageView) findViewById(R.id.contact_login_circle_73);
        loginCircle60 = (ImageView) findViewById(R.id.contact_login_circle_60);
        loginCircle44 = (ImageView) findViewById(R.id.contact_login_circle_44);
        loginCircle67 = (ImageView) findViewById(R.id.contact_login_circle_67);

    }
}
