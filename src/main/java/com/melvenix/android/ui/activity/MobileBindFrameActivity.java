/*
 * Base activity for the phone-binding screens. It reads the launch extras (source screen, mode,
 * phone number), runs a 61-second resend countdown, and sends verify-code, bind and unbind
 * requests. Each result is reported through an empty protected hook that subclasses override.
 * Every request method shows a loading dialog, and its response callback dismisses that dialog
 * before calling the hook. onCreate must run before any request method, because it sets mAct,
 * which the dialogs and toasts use. A result with request code 108 and RESULT_OK is passed back to
 * the caller, and the activity then finishes.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.message.openserver.VoiceVerifyCodeRequest;
import com.dornemex.eas.eclite.message.openserver.VoiceVerifyCodeResponse;
import com.dornemex.eas.eclite.message.openserver.RelieveBindRequest;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.ThirdVoiceCodeRequest;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.account.login.auth.ThirdPartyLogin;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.UpdatePhoneAccountAppKeyRequest;

public class MobileBindFrameActivity extends SwipeBackActivity {

    /**
     * Context for loading dialogs, toasts and dialogs. It stays null until onCreate assigns this.
     */
    protected Activity mAct = null;
    /**
     * Read from the "MobileBindFromWhere" extra. It stays 0 when the extra is absent, and
     * subclasses branch on the value 2.
     */
    protected int fromWhere = 0;//2，更换绑定
    /**
     * Filled from the launch intent, then overwritten by validatePhone and sendVerifyCode, so it
     * holds the last number that was validated or sent.
     */
    protected String phoneNumber;
    /**
     * Source screen from the "extra_activity_from" extra. The value "activity_login_third"
     * switches sending and tracking to the third-party login path.
     */
    protected String fromActivity;


    /**
     * Created lazily on the first startCountdown and reused for every later restart.
     */
    private CountDownTimer countDownTimer = null;
    private void ensureCountDownTimer() {
        if (countDownTimer == null) {
            // Runs 61 000 ms in total and ticks every 1000 ms.
            countDownTimer = new CountDownTimer(61 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates to whole seconds. For example, 45 800 ms
                    // remaining gives 45.
                    onCountdownTick(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };
        }

    }

    /**
     * 倒计时结束回调
     */
    protected void onCountdownFinish(){

    }

    /**
     * 倒计时过程回调
     * @param remainingSeconds 倒计时剩余秒数
     */
    protected void onCountdownTick(long remainingSeconds) {

    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        ensureCountDownTimer();
        // A repeated send restarts the count from the full duration. Cancelling first keeps the
        // earlier tick schedule from running alongside the new one.
        countDownTimer.cancel(); // 要先停止它已有的计时
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // The timer only exists after the first startCountdown. onDestroy calls this even when no
        // code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * 验证码发送成功
     */
    protected void onVerifyCodeSent() {}

    /**
     * 验证码发送失败
     */
    protected void onSendCodeFailed(String msg) {}

    /**
     * Receives the error code and message of the NetworkException raised by the bind request.
     */
    protected void onBindFailed(int code,String msg) {}

    protected void onUnbindFailed(String msg) {}

    /**
     * 绑定成功
     */
    protected void onBindSuccess() {}

    protected void onUnbindSuccess(){}

    /**
     * Called from the dialog's cancel button and also when the dialog is dismissed by back or an
     * outside tap. Subclasses use it to restore their UI.
     */
    protected void onDialogCancel() {}

    /**
     * Base versions of initViews and initListeners do nothing; subclasses call them from their own
     * onCreate.
     */
    protected void initViews() {}

    protected void initListeners() {}



    /**
     * 解除绑定
     */
    public void unbindPhone() {
        // The loading dialog stays up until handleResponse dismisses it.
        LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.dialog_msg_loading) , true, false);

        RelieveBindRequest relieveBind = new RelieveBindRequest();
        // The response is parsed into an EmailSendResponse. The success result arrives as a
        // BaseJsonResponse and is handed to handleResponse.
        NetworkExecutor.execute(relieveBind, new EmailSendResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseJsonResponse) result);
            }

            public void handleResponse(BaseJsonResponse res) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (res.isOk()) {
                    // On success the stored bound phone is replaced with an empty string before
                    // the subclass hook runs.
                    UserSettings.saveBindPhone("");
                    onUnbindSuccess();
                } else {
                    onUnbindFailed(res.getError());
                }
            }
        });

    }



    /**
     * 绑定第三方用户
     */
    public void bindPhoneAccount(String openId, String phone, String code, String unionId) {
        LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.dialog_msg_loading) , true, false);
        // Both callback paths dismiss the loading dialog first. The stored phone changes only on
        // success.
        UpdatePhoneAccountAppKeyRequest updatePhoneAccountAppKeyRequest = new UpdatePhoneAccountAppKeyRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onFailure(NetworkException e) {
                LoadingDialogManager.getInstance().dismissDialog();
                onBindFailed(e.getErrorCode(),e.getErrorMessage());
            }

            @Override
            protected void onSuccess(Void data) {
                LoadingDialogManager.getInstance().dismissDialog();
                UserSettings.saveBindPhone(phone);
                onBindSuccess();
            }
        });
        // The code is not sent as typed: it is passed through CodeEncoder.encode together with the
        // phone number.
        updatePhoneAccountAppKeyRequest.setParams(openId,phone,com.dornemex.emp.util.CodeEncoder.encode(phone,code),unionId);
        NetworkManager.getInstance().execute(updatePhoneAccountAppKeyRequest);
    }

    /**
     * A confirmFlag of "1" sends at once. Any other value, such as the "0" that callers pass,
     * first shows a dialog asking the user to confirm the number, and sending happens only on OK.
     */
    public void checkAndSendVerifyCode(String openId, String phone, String confirmFlag, boolean isAgain,String unionId) {
        if ("1".equals(confirmFlag)) {
            sendVerifyCode(openId, phone, confirmFlag, isAgain,unionId);
        } else {
            // The phone number fills the placeholder in the dialog message.
            String content = String.format(getString(R.string.reg_code102_str_message), phone);
            Dialog dialog = DialogFactory.createDialog(mAct, getString(R.string.reg_code102_str_title),
                    content,
                    ContextUtils.getString2(R.string.btn_dialog_cancel),
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tracking event is recorded only for a first send that comes from
                            // the third-party login screen.
                            if (!isAgain && "activity_login_third".equals(fromActivity)) {
                                EventTracker.traceEvent("reg_wechat_vcode_confirm", "取消");
                            }
                            onDialogCancel();
                        }
                    }, ContextUtils.getString2(R.string.btn_dialog_ok),
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isAgain && "activity_login_third".equals(fromActivity)) {
                                EventTracker.traceEvent("reg_wechat_vcode_confirm", "确定");

                            }
                            // OK resends with exactly the arguments given to
                            // checkAndSendVerifyCode.
                            sendVerifyCode(openId, phone, confirmFlag, isAgain,unionId);
                        }
                    });

            // The cancel listener makes a back-press or outside dismissal behave like the cancel
            // button, so subclasses still get onDialogCancel.
            if(dialog != null){
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onDialogCancel();
                    }
                });
            }
        }
    }


    /**
     * 发送验证码
     */
    public void sendVerifyCode(String openId, String phone, String confirmFlag, boolean isAgain,String unionId) {
        // Records the tracking source as "from_3td" or "change_number", plus a resend event when
        // isAgain is true.
        if ("activity_login_third".equals(fromActivity)) {
            EventTracker.traceEvent("reg_vcode_voice", "from_3td");
            if (isAgain) {
                EventTracker.traceEvent("reg_vcode_resend", "from_3td");
            }
        } else {
            EventTracker.traceEvent("reg_vcode_voice", "change_number");
            if (isAgain) {
                EventTracker.traceEvent("reg_vcode_resend", "change_number");
            }
        }
        LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.dialog_msg_loading), true, false);
        // The countdown starts before any reply arrives, so it keeps running even when sending
        // fails.
        startCountdown();
        // Stored first, because the non-third-party branch reads the field rather than the
        // parameter.
        this.phoneNumber = phone;
        // The third-party branch takes its open id and user id from ThirdPartyLogin's static
        // fields; the openId argument is not used here.
        if ("activity_login_third".equals(fromActivity)) {
            ThirdVoiceCodeRequest voiceRequest = new ThirdVoiceCodeRequest();
            voiceRequest.flag = ThirdPartyLogin.thirdPartyOpenId;
            voiceRequest.phone = phone;
            voiceRequest.confirmFlag = confirmFlag;
            voiceRequest.userId = ThirdPartyLogin.userId;
            voiceRequest.unionId=unionId;
            // Runs the request through executeWithActivity, passing this activity, unlike the
            // other branch, which uses plain execute.
            NetworkExecutor.executeWithActivity(this, voiceRequest, new EmailSendResponse(), new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((BaseJsonResponse) result);
                }

                public void handleResponse(BaseJsonResponse res) {
                    LoadingDialogManager.getInstance().dismissDialog();
                    if (!res.isOk()) {
                        onSendCodeFailed(res.getError());
                    } else {
                        onVerifyCodeSent();
                    }
                }
            });
        } else {
            VoiceVerifyCodeRequest voiceVerifyCodeRequest = new VoiceVerifyCodeRequest();
            voiceVerifyCodeRequest.openId = openId;
            voiceVerifyCodeRequest.confirmFlag = confirmFlag;
            // This is the same value as phone, because it was assigned from phone just above.
            voiceVerifyCodeRequest.phone = phoneNumber;
            NetworkExecutor.execute(voiceVerifyCodeRequest, new VoiceVerifyCodeResponse(), new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((BaseJsonResponse) result);
                }

                public void handleResponse(BaseJsonResponse res) {
                    LoadingDialogManager.getInstance().dismissDialog();
                    if (res.isOk()) {
                        onVerifyCodeSent();
                    } else {
                        onSendCodeFailed(res.getError());
                    }
                }
            });
        }
    }

    /**
     * Checks for empty input before checking the format, so empty input gets its own toast. Only a
     * valid number is stored in phoneNumber. Both failure cases show a toast and return false.
     */
    public boolean validatePhone(String input) {
        if (ListUtil.isEmpty(input)) {
            ToastUtils.showToast(mAct, R.string.toast_error_phone_number_can_not_empty);
            return false;
        } else if (ListUtil.isValidPhone(input)) {
            this.phoneNumber = input;
            return true;
        } else {
            ToastUtils.showToast(mAct, R.string.toast_error_phone_number_invalid);
            return false;
        }
    }

    /**
     * Checks only that the code is non-empty. Length and format are left to the server.
     */
    public boolean validateVerifyCode(String input) {
        if (ListUtil.isEmpty(input)) {
            ToastUtils.showToast(mAct, R.string.toast_error_verify_code_not_empty);
            return false;
        } else {
            return true;
        }
    }


    /**
     * With no intent the activity finishes, and fromWhere and phoneNumber keep their defaults.
     */
    protected void parseIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        fromWhere = intent.getIntExtra("MobileBindFromWhere", 0);
        phoneNumber = intent.getStringExtra("MobileBindPhoneNumber");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancel, is ignored.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Subclasses launch the next binding step with request code 108. Forwarding its result
            // and finishing lets a completed chain of screens unwind back to the first caller.
            case 108:
                setResult(resultCode, data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // fromActivity is read here, apart from parseIntent, so it is set even though parseIntent
        // only handles the mode and the number.
        fromActivity = getIntent().getStringExtra("extra_activity_from");
        mAct = this;
        parseIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks reach the subclass after destruction.
        cancelCountdown();
    }
}
