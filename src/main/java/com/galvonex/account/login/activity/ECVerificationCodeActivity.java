/*
 * Runs the screen where a user types the SMS verification code sent to their phone, then hands
 * that code to a PhoneVerifyPresenter and reacts to its callbacks. A 61-second CountDownTimer and
 * the presenter callbacks do not touch the views directly: they post numbered messages to the
 * activity's Handler, and that Handler updates the resend label, the manual-send link and toasts.
 * When the presenter reports a valid code, a "register" action activates the account and opens the
 * name screen with request 22, and returning from it triggers login. Any other action forwards the
 * phone and code to the set-password screen. A broadcast receiver closes the screen on login or
 * bind success and sends the code again when an SMS-sent broadcast reports RESULT_OK.
 */
package com.galvonex.account.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.ui.view.LinkSpan;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.TimerHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.analytics.InviteReporter;
import com.dornemex.eas.eclite.message.openserver.ResendCheckCodeResponse;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.anim.LoginAnimator;
import com.galvonex.account.login.base.LoginView;
import com.galvonex.account.login.flow.PhoneVerifyPresenter;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ActiveUserRequest;

public class ECVerificationCodeActivity extends MelveNixFragmentActivity implements LoginView, PhoneVerifyPresenter.PhoneVerifyView {
    private Button nextButton;
    private TextView resendText;
    private TextView smsLoadText;
    private TextView tipsText;
    private EditText codeEdit;
    private ImageView circleImage1;
    private ImageView circleImage2;
    private ImageView circleImage3;
    private ImageView circleImage4;
    /**
     * Created lazily by ensureCountDownTimer and reused, so every restart cancels and starts the
     * same instance.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Starts from the "token" extra and is replaced by showVerifyResult; every sendSmsCode call
     * passes the current value.
     */
    private String token = "";
    private TimerHelper timer = null;
    private String account = "";
    /**
     * Filled by validate() from the input, by showVerifyResult only while still blank, and by
     * onCheckCodeValidated; goToSetPassword and updatePhoneAccount read it.
     */
    private String checkCode = "";
    private String action = "";
    private TextView phoneText;
    /**
     * Replaced by the launching intent's extras when there are any; goToSetPassword adds phone and
     * code to it and forwards the whole bundle.
     */
    private Bundle extraBundle = new Bundle();

    private String unionId;
    private String wechatAccessToken;
    private String wechatOpenId;
    private String sendFlag;

    private PhoneVerifyPresenter presenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // obj is the boxed long from onTick, already divided to whole seconds, so the
                    // name's milliseconds unit does not apply here.
                    long millisUntilFinished = (long) msg.obj;
                    resendText.setText(ContextUtils.formatString(R.string.reg_heavy_texting, millisUntilFinished));
                    break;
                case 17:
                    // Setting this exact string is what unlocks the resendText click handler,
                    // which compares its label against it.
                    resendText.setText(R.string.login_resend_sms);
                    smsLoadText.setVisibility(View.VISIBLE);
                    break;
                case 19:
                    resendText.setVisibility(View.VISIBLE);
                    smsLoadText.setVisibility(View.GONE);
                    // A fresh countdown replaces the finished one, so the resend label locks again
                    // for another 61 seconds.
                    startCountDown();
                    break;
                case 20:
                    String m = (String) msg.obj;
                    ContextUtils.showToast(m);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setupListeners and the dialogs, which all use mAct as their context.
        mAct = this;
        sendFlag = getIntent().getStringExtra("extra_send_flag");

        setContentView(R.layout.mobile_verification_code);

        presenter = new PhoneVerifyPresenter(this);
        // The presenter is given both view roles before start(), so callbacks of either interface
        // reach this activity.
        presenter.setView((LoginView) this);
        presenter.setView((PhoneVerifyPresenter.PhoneVerifyView) this);
        presenter.start();

        setupTitleBar(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraBundle = bundle;
            action = extraBundle.getString("action");
            account = extraBundle.getString("mPhone");
            activeToken = extraBundle.getString("extra_login_activetoken");
            unionId = extraBundle.getString("intent_activity_3rd_wechat_unionid");
            wechatAccessToken = extraBundle.getString("intent_activity_3rd_wechat_accessToken");
            wechatOpenId = extraBundle.getString("intent_activity_3rd_wechat_wechatOpenId");
        }

        timer = new TimerHelper();

        findViews();
        if (extraBundle != null) {
            // The initial token used for code resends comes from the "token" extra and may be null
            // when the extra is absent.
            token = extraBundle.getString("token");
            phoneText.setText(account);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        setupListeners();

        // These three actions feed smsReceiver; the receiver is unregistered in onDestroy. On
        // Android 13+ it is registered not-exported, so only broadcasts from this app are
        // delivered.
        IntentFilter intFi = new IntentFilter();
        intFi.addAction("com.dornemex.xt.login_succeed");
        intFi.addAction("com.dornemex.xt.bind_succeed");
        intFi.addAction("SMS_SENT_OUT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, intFi, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsReceiver, intFi);
        }

        showKeyboardDelayed();

        LoginAnimator.getInstance().animateCircles(circleImage1, circleImage2, circleImage3, circleImage4);
        LoginAnimator.getInstance().staggerFadeInButton(tipsText, phoneText, findViewById(R.id.layout_password_layout), nextButton);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle("");
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.setFullScreenBar(this);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, true);
    }

    private Activity mAct;

    private void setupListeners() {
        SpannableString ss = new SpannableString(getResources().getString(R.string.xtlogin_send_again_txt));

        // The link label tells which part of the text was tapped: the account_29 label asks before
        // resending with flag "1", and any other label offers the alternative send path, logging
        // analytics events for open, cancel and confirm.
        ActivityUtil.setLinkText(ECVerificationCodeActivity.this, smsLoadText, ss, ContextUtils.getString2(R.string.account_tip_1), new LinkSpan.OnLinkClickListener() {
            @Override
            public void onClick(String label) {
                if (ContextUtils.getString2(R.string.account_29).equals(label)) {
                    DialogFactory.createDialog(mAct, null
                            , ContextUtils.getString2(R.string.account_27)
                            , ContextUtils.getString2(R.string.btn_dialog_cancel)
                            , null
                            , ContextUtils.getString2(R.string.account_28)
                            , new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    codeEdit.setText("");
                                    codeEdit.requestFocus();
                                    // The input is cleared first, so the user cannot submit a code
                                    // that belongs to the previous SMS.
                                    presenter.onResendClicked("1", action, sendFlag, activeToken);
                                }
                            });
                } else {
                    InviteReporter.report("reg_vcode_uplinksms", action);
                    DialogFactory.createDialog(mAct, null
                            , ContextUtils.getString2(R.string.account_30)
                            , ContextUtils.getString2(R.string.btn_dialog_cancel)
                            , new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    InviteReporter.report("reg_vcode_uplinksms_cancel", action);
                                    InviteReporter.reportClick("取消");
                                }
                            }
                            , ContextUtils.getString2(R.string.btn_dialog_ok)
                            , new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    InviteReporter.report("reg_vcode_uplinksms_confirm", action);
                                    // Confirming asks the presenter for a check code by another
                                    // route; showVerifyResult receives the response.
                                    presenter.requestCheckCode();
                                    EventTracker.reportClick("确定");
                                }
                            });
                }
            }
        }, R.color.fc5);

        // shown again once the countdown has finished
        smsLoadText.setVisibility(View.GONE);

        // This opens the keyboard after 100 ms; showKeyboardDelayed in onCreate also calls
        // showSoftInput after 200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtil.openKeyboard(mAct);
            }
        }, 100);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Runs only after validate() has stored the trimmed code in checkCode; the
                    // presenter answers through onCheckCodeValidated or showErrorCode.
                    presenter.onNextClicked(action, checkCode, unionId, wechatAccessToken, wechatOpenId);
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the label shows the countdown text; resend only works
                // once message 17 has set the resend string.
                if (getResources().getString(R.string.login_resend_sms).equals(resendText.getText().toString())) {
                    codeEdit.setText("");
                    codeEdit.requestFocus();

                    // Here the first argument is "0"; the confirm dialog on the link path passes
                    // "1" for the same call.
                    presenter.onResendClicked("0", action, sendFlag, activeToken);
                }
            }
        });

        // The countdown starts as soon as the screen opens, because a code is assumed to have been
        // sent just before.
        startCountDown();

        // Starts disabled and is toggled by the watcher on raw length, so input of only spaces
        // enables it; validate() then trims that input, rejects it and shows a toast.
        nextButton.setEnabled(false);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    private void ensureCountDownTimer() {
        if (countDownTimer == null) {
            // Runs for 61000 ms and ticks every 1000 ms. Integer division floors each tick, so
            // 45300 ms remaining shows 45 and 999 ms shows 0. After the last tick, onFinish posts
            // message 17.
            countDownTimer = new CountDownTimer(61 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    handler.obtainMessage(16, second).sendToTarget();
                }

                @Override
                public void onFinish() {
                    handler.obtainMessage(17).sendToTarget();
                }
            };
        }
    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flags 0 requests the soft keyboard with no extra show options; the call is
                // skipped if the input service is unavailable.
                imm.showSoftInput(
                        codeEdit,
                        0);
            }
        }
    };

    private void showKeyboardDelayed() {
        handler.postDelayed(showKeyboardRunnable, 200);
    }

    private void findViews() {
        nextButton = (Button) findViewById(R.id.btn_next);
        resendText = (TextView) findViewById(R.id.reg_phone_number_txt);
        phoneText = (TextView) findViewById(R.id.reg_phone_code_txt);
        smsLoadText = (TextView) findViewById(R.id.reg_phone_sms_load);
        codeEdit = (EditText) findViewById(R.id.et_code);
        // Focus is set here so the delayed showSoftInput call targets the code field.
        codeEdit.requestFocus();

        circleImage1 = (ImageView) findViewById(R.id.contact_login_circle_73);
        circleImage2 = (ImageView) findViewById(R.id.contact_login_circle_60);
        circleImage3 = (ImageView) findViewById(R.id.contact_login_circle_44);
        circleImage4 = (ImageView) findViewById(R.id.contact_login_circle_67);

        tipsText = (TextView) findViewById(R.id.tv_send_checkcode_tips);
        // No code? The tips open the help page.
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ECVerificationCodeActivity.this, LoginCheckCodeHelpActivity.class));
            }
        });
    }

    private boolean validate() {
        // Surrounding whitespace is dropped, so " 1234 " is stored as "1234".
        String code = codeEdit.getText().toString().trim();
        if (!StringUtils2.isEmpty(code)) {
            checkCode = code;
            return true;
        } else {
            ContextUtils.showToast(ContextUtils.getString2(R.string.toast_error_verify_code_not_empty));
            codeEdit.requestFocus();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request 1 shows a dialog whose two buttons both call sendSmsCode(token, true); only
            // OK also shows a loading dialog. Request 22 is the return from the name screen
            // started after registration, and it goes on to log the user in.
            if (requestCode == 1) {
                DialogFactory.createDialog(mAct, null
                        , ContextUtils.getString2(R.string.account_4)
                        , ContextUtils.getString2(R.string.btn_dialog_cancel)
                        , new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.sendSmsCode(token, true);
                            }
                        }
                        , ContextUtils.getString2(R.string.btn_dialog_ok)
                        , new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.account_5), true, false);
                                presenter.sendSmsCode(token, true);
                            }
                        });
            } else if (requestCode == 22) {
                //登陆
                presenter.login();
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoginSucceeded() {
        // A blank account falls back to the bound phone. The name is saved with its environment
        // prefix stripped, and the success broadcast also reaches this activity's own receiver,
        // which finishes the screen.
        if (StringUtils2.isBlank(account)) {
            account = UserSettings.getBindPhone();
        }
        PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(account));
        sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        // The stored login account type is reset to an empty value after the login succeeds.
        AppPrefs.setLoginAccountType("");
    }

    @Override
    public void onLoginFailed(String failReason) {
        // The entered account is saved as the login user name even when the login fails.
        PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(account));
    }

    public void goToSetPassword() {
        // The set-password screen receives the original extras plus the phone and the validated
        // code.
        extraBundle.putString("mPhone", account);
        extraBundle.putString("mCheckCode", checkCode);
        AppNavigator.startActivityWithBundle(mAct, ECSetPwdActivity.class, extraBundle);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    public void startCountDown() {
        ensureCountDownTimer();
        // Cancelling before start makes the countdown restart from the full 61 seconds instead of
        // running twice.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A login or bind success for this flow ends this screen; the isFinishing check avoids
            // finishing a second time.
            if (action.equals("com.dornemex.xt.login_succeed") || action.equals("com.dornemex.xt.bind_succeed") || action.equals("light_app_share")) {
                if (!mAct.isFinishing()) {
                    finish();
                }
            } else if ("SMS_SENT_OUT".equals(action)) {
                // The result code comes from the broadcast's current result, and only RESULT_OK
                // leads to sending the code.
                int resultCode = getResultCode();
                if (resultCode == Activity.RESULT_OK) {
                    onSmsSent();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Both timers are stopped so that no tick or retry posts into a destroyed activity; the
        // receiver is then unregistered.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        timer.cancelTimer();

        super.onDestroy();

        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onCodeSent(String role) {

    }

    @Override
    public void onActivationSent() {
        // Goes through the handler so the countdown is restarted by message 19 and the labels are
        // reset.
        handler.obtainMessage(19).sendToTarget();
    }

    public void onSmsSent() {
        // Shows a non-cancelable-by-listener loading dialog, which showError or
        // onCheckCodeValidated dismiss later.
        LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.account_5), true, false);
        presenter.sendSmsCode(token, true);
    }

    protected String activeToken;

    @Override
    public void showError(String result, boolean fromSocket) {
        // After an error the loading dialog closes, socket errors also toast, and 10000 ms later
        // the code is sent again with false. onCheckCodeValidated and onDestroy cancel this retry.
        LoadingDialogManager.getInstance().dismissDialog();
        if (fromSocket) {
            ToastUtils.show(mAct, getString(R.string.toast_77));
        }

        timer.startTimer(10000, new TimerHelper.Callback() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onTimeout() {
                presenter.sendSmsCode(token, false);
            }
        });
    }

    @Override
    public void showErrorCode(int errorCode, String msg) {
        // 20510 asks for confirmation and then calls updatePhoneAccount with the current code.
        // 2000 clears the input and shows a plain dialog. Any other code clears the input and
        // shows the generic error dialog.
        if (errorCode == 20510) {
            DialogFactory.createDialog(mAct, null
                    , msg
                    , ContextUtils.getString2(R.string.btn_dialog_cancel)
                    , null
                    , ContextUtils.getString2(R.string.btn_dialog_ok)
                    , new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.updatePhoneAccount(checkCode, false);
                        }
                    });
        } else if (errorCode == 2000) {
            codeEdit.setText("");
            codeEdit.requestFocus();

            DialogFactory.createDialog(mAct, null
                    , msg
                    , ContextUtils.getString2(R.string.btn_dialog_ok)
                    , null);
        } else {
            codeEdit.setText("");
            codeEdit.requestFocus();

            DialogUtil.showErrorDialog(mAct, msg);
        }
    }

    @Override
    public void showMessage(String role) {
        // Both plain messages and resend errors go through message 20, so the toast is shown from
        // the handler.
        handler.obtainMessage(20, role).sendToTarget();
    }

    @Override
    public void showResendError(String errorMsg) {
        handler.obtainMessage(20, errorMsg).sendToTarget();
    }

    @Override
    public void showVerifyResult(ResendCheckCodeResponse res) {
        try {
            // The token is always replaced, but the server's code fills checkCode only when the
            // user has not entered one.
            token = res.token;
            if (StringUtils2.isBlank(checkCode)) {
                checkCode = res.code;
            }

            // The three phones are joined without duplicates. For example, phone1 "a", phone2 "a"
            // and phone3 "b" give "a,b", and the company list is shown only when the result is not
            // blank.
            String phones = "";
            if (!StringUtils2.isBlank(res.phone1)) {
                phones = res.phone1;
            }
            if (!StringUtils2.isBlank(res.phone2) && !res.phone2.equals(res.phone1)) {
                phones += "," + res.phone2;
            }
            if (!StringUtils2.isBlank(res.phone3) && !res.phone3.equals(res.phone1) && !res.phone3.equals(res.phone2)) {
                phones += "," + res.phone3;
            }
            if (!StringUtils2.isBlank(phones)) {
                WorkspaceHelper.showCompanyList(mAct, phones, res.code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckCodeValidated(String checkCode) {
        LoadingDialogManager.getInstance().dismissDialog();
        // Stops the pending showError retry so that a code which has already passed validation is
        // not sent again.
        timer.cancelTimer();

        if ("register".equals(action)) {
            // The registration path activates the account first; a failure goes to showErrorCode
            // with the network error's code and message.
            ActiveUserRequest activeUserRequest = new ActiveUserRequest(account, new Response.ResponseCallback<BaseLoginRequest.LoginResult>() {
                @Override
                protected void onSuccess(BaseLoginRequest.LoginResult loginResult) {
                    goToSetName(loginResult);
                }

                @Override
                protected void onFail(NetworkException e) {
                    showErrorCode(e.getErrorCode(), e.getErrorMessage());
                }

                protected void goToSetName(BaseLoginRequest.LoginResult loginResult) {
                    // 设置头像
                    AppNavigator.startActivityForResultSimple(ECVerificationCodeActivity.this, ContactCompleteNameActivity.class, 22);
                }
            });

            NetworkManager.getInstance().send(activeUserRequest);
        } else {
            // The validated value from the presenter replaces whatever validate() stored before
            // the set-password screen opens.
            this.checkCode = checkCode;
            goToSetPassword();
        }
    }

}
