/*
 * Drives phone registration and password recovery. checkDevice starts an asynchronous device
 * check. checkAccount then runs device, code-key and register-or-forgot checks in a blocking task
 * and stores the returned flag. sendVerifyCode sends that flag with the SMS or voice request.
 * verifyAndRegister, or the SMS-check path through onActivityResult, ends in ECSetPwdActivity. The
 * presenter keeps phone, token, checkCode and flag between these calls; fetchLoginInfo supplies
 * the token that verifyCheckCode later sends. Success reaches the screen through
 * RegisterView.onRequestDone, and failures show toasts or dialogs.
 */
package com.galvonex.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.analytics.InviteReporter;
import com.dornemex.emp.util.CheckCodeUtils;
import com.dornemex.eas.eclite.message.openserver.CheckFlagResponse;
import com.dornemex.eas.eclite.message.openserver.CodeKeyRequest;
import com.dornemex.eas.eclite.message.openserver.CodeKeyResponse;
import com.dornemex.eas.eclite.message.openserver.DeviceCheckRequest;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.LoginInfoRequest;
import com.dornemex.eas.eclite.message.openserver.LoginInfoResponse;
import com.dornemex.eas.eclite.message.openserver.RegisterCheckRequest;
import com.dornemex.eas.eclite.message.openserver.SmsCodeRequest;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetRequest;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.request.ForgotPasswordCheckRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.PhoneSMSCheckCodeRequest;
import com.galvonex.request.VerifyCheckCodeAndActiveUserRequest;
import com.galvonex.utils.DeviceIdProvider;
import com.galvonex.utils.TraceFlags;

import java.util.concurrent.atomic.AtomicBoolean;

public class RegisterPresenter implements BasePresenter {

    private Activity mAct;
    private RegisterContract.RegisterView view;
    /**
     * Selects the forgot-password or the register check, the error texts and the tracking tags. It
     * is set through setForgotPassword and should be set before checkAccount.
     */
    private boolean isForgotPassword = false;
    /**
     * Holds the task id returned for the latest checkAccount submission.
     */
    private int requestId;
    private String phone;
    private String token;
    private String checkCode;
    /**
     * Server flag from the register or forgot-password check. It is written inside checkAccount's
     * task and sent by sendVerifyCode.
     */
    private String flag;
    /**
     * Atomic because the checkDevice callback writes these while checkAccount's task reads them.
     */
    private AtomicBoolean deviceVerified = new AtomicBoolean(false);
    private AtomicBoolean deviceCheckDone = new AtomicBoolean(false);

    public RegisterPresenter(Activity activity) {
        mAct = activity;
    }

    @Override
    public void start() {

    }

    /**
     * The send and check success callbacks call view without a null check, so the view must be set
     * before they fire.
     */
    public void setView(RegisterContract.RegisterView view) {
        this.view = view;
    }

    /**
     * Should run before checkAccount, because that method's worker blocks until deviceCheckDone
     * becomes true. The answer always sets deviceCheckDone; a destroyed activity returns early and
     * leaves deviceVerified false, so checkAccount repeats the check itself.
     */
    public void checkDevice() {
        DeviceCheckRequest deviceReq = new DeviceCheckRequest();
        deviceReq.uuid = DeviceIdProvider.getInstance().getDeviceId();
        NetworkExecutor.sendAsync(deviceReq, new EmailSendResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((BaseJsonResponse) o);
            }

            public void handleResult(BaseJsonResponse result) {
                deviceCheckDone.set(true);
                if (ActivityUtil.isActivityDestroyed(mAct)) {
                    return;
                }
                // Only an OK answer marks the device verified. Any other answer makes
                // checkAccount's task send its own synchronous check.
                if (result.isOk()) {
                    deviceVerified.set(true);
                }
            }
        });

    }

    /**
     * fromWhere doubles as the SMS codeType, and "1" also logs a voice-code event. The view is
     * told only on success, always with true.
     */
    public void sendVerifyCode(String fromWhere, String phone) {
        this.phone = phone;
        //log事件追踪
        InviteReporter.trackEvent("reg_vcode_resend", "register");
        if (fromWhere.equals("1")) {
            InviteReporter.trackEvent("reg_vcode_voice", "register");
        }

        EventTracker.trackClick("确定");
        SmsCodeRequest sms = new SmsCodeRequest();
        // Uses whatever flag the last checkAccount run stored; if none has finished, the field is
        // still null.
        sms.flag = flag;
        sms.phone = phone;
        sms.codeType = fromWhere;
        NetworkExecutor.sendAsyncWithActivity(mAct, sms, new EmailSendResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((BaseJsonResponse) o);
            }

            public void handleResult(BaseJsonResponse result) {
                if (!result.isOk()) {
                    ContextUtils.showToast(result.getError());
                }else {
                    view.onRequestDone(true);
                }
            }
        });
    }

    /**
     * 验证手机号是否被注册
     *
     * @param phone 电话
     */
    public void checkAccount(final String phone, final String countryCode) {
        // Shows a modal loading dialog that both the success and the failure callbacks dismiss.
        this.phone = phone;
        LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.dialog_msg_loading),
                true, false);

        // run does the blocking work and leaves its outcome in the shared response field.
        // onSuccess reads that field rather than its data argument, so run has to assign response
        // on every normal return.
        requestId = NetworkTask.submit(null,
                new NetworkTask.TaskCallback() {

                    // Whichever request run sent last decides what is shown. For example, a failed
                    // code-key request leaves the CodeKeyResponse and its error here.
                    BaseJsonResponse response;

                    @Override
                    public void onSuccess(Object data) {
                        onCheckAccountDone((String) data);
                    }

                    @Override
                    public void onFail(Object data, AbsException e) {
                        onCheckAccountError((String) data, e);
                    }

                    // Handles the task itself failing, as opposed to a server error carried in
                    // response. The toast text depends on isForgotPassword.
                    private void onCheckAccountError(String data, AbsException e) {
                        LoadingDialogManager.getInstance().dismissDialog();
                        ToastUtils.show(mAct,
                                isForgotPassword ? mAct.getString(R.string.toast_80) : mAct.getString(R.string.toast_81));
                    }

                    private void onCheckAccountDone(String data) {
                        LoadingDialogManager.getInstance().dismissDialog();
                        int errorCode = response.getErrorCode();

                        trackVerifyCode(errorCode);

                        if (!response.isOk()) {
                            String msg = response.getError();

                            // Falls back to a local message for the current mode when the server
                            // supplied no error text.
                            if (TextUtils.isEmpty(msg)) {
                                msg = ContextUtils.getString2(isForgotPassword ? R.string.account_1 : R.string.account_2);
                            }

                            // For these two codes, a dialog offering verification-code login
                            // replaces the plain toast.
                            if (errorCode == 2029 || errorCode == 2020) { // 已注册过
                                DialogFactory.showDialog(mAct,
                                        "",
                                        mAct.getString(R.string.mydialog_content_register_exist),
                                        ContextUtils.getString2(R.string.btn_dialog_cancel),
                                        new ConfirmDialog.DialogClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EventTracker.trackEvent("[G_register]cancel_verification_code_login_click");
                                            }
                                        },
                                        ContextUtils.getString2(R.string.account_3),
                                        new ConfirmDialog.DialogClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Opens ECRegisterRealActivity in forget mode, with
                                                // fromWhere PWDERROR, the phone number and the
                                                // country code.
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isLoginForget", true);
                                                bundle.putString("fromWhere", "PWDERROR");
                                                bundle.putString("extra_phone_no", phone);
                                                bundle.putString("extra_country_name", countryCode);
                                                AppNavigator.startActivityWithBundleNewTask(mAct,
                                                        ECRegisterRealActivity.class, bundle);

                                                TraceFlags.Source.loginFrom = 3;
                                                EventTracker.trackEvent("[G_register]verification_code_login_click");
                                                mAct.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                                            }

                                        });

                            } else {
                                ToastUtils.show(mAct, msg);
                            }
                        } else {
                            // Reaching here means the flag check itself answered OK, because every
                            // earlier failure in run either returns early or skips the flag
                            // request.
                            view.onRequestDone(true);
                        }
                    }

                    @Override
                    public void run(Object data) throws AbsException {
                        while (!deviceCheckDone.get()) {
                            // 死等
                        }
                        // Repeats the device check synchronously when the asynchronous one failed
                        // or its activity was gone. On failure, the generic error text is placed
                        // in response and the task stops, so onCheckAccountDone shows that text.
                        if (!deviceVerified.get()) {
                            DeviceCheckRequest deviceReq = new DeviceCheckRequest();

                            deviceReq.uuid = DeviceIdProvider.getInstance().getDeviceId();
                            response = new EmailSendResponse();
                            NetClient.sendSync(deviceReq, response);
                            if (!response.isOk()) {
                                response.setError(ContextUtils.getString2(isForgotPassword ? R.string.account_1 : R.string.account_2));
                                return;
                            }
                        }
                        // The same device id goes into both the code-key request and the flag
                        // request.
                        String uuid = DeviceIdProvider.getInstance().getDeviceId();
                        CodeKeyRequest deviceReq = new CodeKeyRequest();
                        deviceReq.uuid = uuid;
                        deviceReq.phone = phone;
                        // Sends the last saved update time, and after an OK answer saves the
                        // returned one back.
                        deviceReq.updateTime = AppPrefs.getCodeKeyUpdateTime();
                        response = new CodeKeyResponse();
                        NetClient.sendSync(deviceReq, response);
                        if (response.isOk()) {
                            // This token is local and only goes into the flag request. The token
                            // field is set by fetchLoginInfo instead.
                            String key = ((CodeKeyResponse) response).key;
                            String token = ((CodeKeyResponse) response).token;
                            AppPrefs.setCodeKeyUpdateTime(((CodeKeyResponse) response).updateTime);
                            // An empty key keeps the previously saved key, which both flag
                            // requests then fall back to.
                            if (!StringUtils2.isEmpty(key)) {
                                AppPrefs.setCodeKeyUpdateKey(key);
                            }

                            NetRequest req;
                            // Both branches send the same key, phone, token and uuid and expect a
                            // CheckFlagResponse; only the request type differs.
                            if (isForgotPassword) {
                                ForgotPasswordCheckRequest rtReq = new ForgotPasswordCheckRequest();
                                rtReq.key = TextUtils.isEmpty(key) ? AppPrefs.getCodeKeyUpdateKey() : key;
                                rtReq.phone = phone;
                                rtReq.token = token;
                                rtReq.uuid = uuid;
                                req = rtReq;
                                response = new CheckFlagResponse();
                            } else {
                                RegisterCheckRequest rtReq = new RegisterCheckRequest();
                                rtReq.key = TextUtils.isEmpty(key) ? AppPrefs.getCodeKeyUpdateKey() : key;
                                rtReq.phone = phone;
                                rtReq.token = token;
                                rtReq.uuid = uuid;
                                req = rtReq;
                                response = new CheckFlagResponse();
                            }

                            NetClient.sendSync(req, response);
                            // The flag is stored whether or not the check succeeded, and
                            // sendVerifyCode sends this value next.
                            flag = ((CheckFlagResponse) response).flag;
                        }
                    }
                });
    }

    public void setForgotPassword(boolean forgotPassword) {
        isForgotPassword = forgotPassword;
    }

    /**
     * 校验验证码并激活用户
     */
    public void verifyAndRegister(final String phone,
                                  final String checkCode, final boolean silent) {
        // Stores phone and checkCode because gotoSetPassword, called from the success callback,
        // reads those fields rather than these arguments.
        LoadingDialogManager.getInstance().showDialogWithMessage(mAct, mAct.getString(
                R.string.contact_please_wait));
        this.phone = phone;
        this.checkCode = checkCode;

        ActivityUtil.hideSoftKeyboard(mAct);
        // The request carries this encoded value built from phone and code, not the raw code.
        String pwd = CheckCodeUtils.encode(phone, checkCode);
        VerifyCheckCodeAndActiveUserRequest request = new VerifyCheckCodeAndActiveUserRequest(true, new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                handleLoginResult((BaseLoginRequest.LoginResult) result);
            }

            @Override
            protected void onFail(NetworkException error) {
                LoadingDialogManager.getInstance().dismissDialog();
                ContextUtils.showToast(error.getErrorMessage());
            }

            protected void handleLoginResult(BaseLoginRequest.LoginResult result) {
                LoadingDialogManager.getInstance().dismissDialog();
                // silent only suppresses the registration-success event; navigation to the
                // password screen still happens.
                if (!silent) {
                    EventTracker.trackEvent("reg_register_ok");
                }
                RegisterPresenter.this.gotoSetPassword("set");
            }
        });
        request.setParams(phone, pwd);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Opens the set-password screen in a new task with action "register", carrying the stored
     * phone and checkCode. Both the verifyAndRegister and verifyCheckCode success paths call it,
     * each with "set" as uid.
     */
    private void gotoSetPassword(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("lname", uid);
        bundle.putString("mPhone", phone);
        bundle.putString("mCheckCode", checkCode);
        bundle.putString("action", "register");
        AppNavigator.startActivityWithBundleNewTask(mAct, ECSetPwdActivity.class, bundle);
        mAct.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * Stores the phone. On success the response goes to handleCodeResult; on failure only the
     * server's error is shown.
     */
    public void fetchLoginInfo(String phone) {
        this.phone = phone;
        LoginInfoRequest loginRequest = new LoginInfoRequest();
        loginRequest.setPhone(phone);
        NetworkExecutor.sendAsyncWithActivity(mAct, loginRequest, new LoginInfoResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((BaseJsonResponse) o);
            }

            public void handleResult(BaseJsonResponse result) {
                LoginInfoResponse loginResponse = (LoginInfoResponse) result;
                if (!result.isOk()) {
                    ContextUtils.showToast(result.getError());
                } else {
                    handleCodeResult(loginResponse);
                }

            }
        });
    }

    /**
     * Keeps the token for verifyCheckCode and takes the server code only when no code is held yet.
     * It then joins up to three distinct open network ids with commas: ids "a", "b", "a" give
     * "a,b", because the third equals the first. A non-empty result goes to WorkspaceHelper. Any
     * exception here is caught and dropped, with no message.
     */
    private void handleCodeResult(LoginInfoResponse loginResponse) {
        try {
            token = loginResponse.token;
            if(StringUtils2.isEmpty(checkCode)){
                checkCode = loginResponse.code;
            }
            String openNID = "";
            if (!StringUtils2.isEmpty(loginResponse.openNetworkId)) {
                openNID = loginResponse.openNetworkId;
            }
            if (!StringUtils2.isEmpty(loginResponse.openNetworkId2)
                    && !loginResponse.openNetworkId2.equals(loginResponse.openNetworkId)) {
                openNID += ("," + loginResponse.openNetworkId2);
            }
            if (!StringUtils2.isEmpty(loginResponse.openNetworkId3)
                    && !loginResponse.openNetworkId3.equals(loginResponse.openNetworkId) && !loginResponse.openNetworkId3.equals(loginResponse.openNetworkId2)) {
                openNID += ("," + loginResponse.openNetworkId3);
            }
            if (!StringUtils2.isEmpty(openNID)) {
                WorkspaceHelper.handleNetworkIds(mAct, openNID, loginResponse.code);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reacts only to request code 1. Both dialog buttons run verifyCheckCode with the token from
     * fetchLoginInfo; only the OK button first shows a loading dialog.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent extra) {
        if (requestCode == 1) {
            try {
                DialogFactory.showDialog(mAct, null, ContextUtils.getString2(R.string.account_4),
                        ContextUtils.getString2(R.string.btn_dialog_cancel),
                        new ConfirmDialog.DialogClickListener() {

                            @Override
                            public void onClick(View v) {

                                verifyCheckCode(token);
                            }
                        }, ContextUtils.getString2(R.string.btn_dialog_ok),
                        new ConfirmDialog.DialogClickListener() {

                            @Override
                            public void onClick(View v) {
                                LoadingDialogManager.getInstance().showDialogNoListener(mAct, ContextUtils.getString2(R.string.account_5),
                                        true, false);

                                verifyCheckCode(token);
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the stored phone and the given token. isCancelled reports the request as cancelled
     * once the activity is destroyed.
     */
    private void verifyCheckCode(String token) {
        PhoneSMSCheckCodeRequest request = new PhoneSMSCheckCodeRequest(phone, token, new Response.Listener() {

            @Override
            protected boolean isCancelled() {
                return ActivityUtil.isActivityDestroyed(mAct);
            }

            @Override
            protected void onFail(NetworkException error) {
                LoadingDialogManager.getInstance().dismissDialog();
                ContextUtils.showToast(error.getErrorMessage());
            }

            protected void handleResult(PhoneSMSCheckCodeRequest.ValiCheckCodeResult result) {
                LoadingDialogManager.getInstance().dismissDialog();
                // A successful check replaces checkCode with the server's value, so
                // gotoSetPassword forwards that one.
                if (result.isCheckSuccess()) {// 验证码校验成功
                    checkCode = result.getCheckCode();
                    gotoSetPassword("set");
                } else {
                    ContextUtils.showToast(ContextUtils.getString2(R.string.unknow_error_retry));
                }
            }

            @Override
            protected void onSuccess(Object result) {
                handleResult((PhoneSMSCheckCodeRequest.ValiCheckCodeResult) result);
            }
        });
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Maps 100, 2029 and 2020 to getCodeFrom values 1, 2 and 3, and logs one click tag chosen by
     * isForgotPassword. Any other code changes nothing and logs nothing.
     */
    private void trackVerifyCode(int code) {
        String tag = null ;
        switch (code) {
            case 100:
                TraceFlags.Source.getCodeFrom = 1;
                if(!isForgotPassword){
                    tag = "[G_register]verification_code_click";
                }else{
                    tag = "[G_forgot_password]verification_code_click";
                }

                break;

            case 2029:
                TraceFlags.Source.getCodeFrom = 2;
                if(!isForgotPassword){
                    tag = "[G_register]verification_code_click";
                }else{
                    tag = "[G_forgot_password]verification_code_click";
                }

                break;

            case 2020:
                TraceFlags.Source.getCodeFrom = 3;
                if(!isForgotPassword){
                    tag = "[G_register]verification_code_click";
                }else{
                    tag = "[G_forgot_password]verification_code_click";
                }
                break;

            default:
                break;
        }
        if(null != tag) {
            InviteReporter.trackTag(tag);
        }
    }

}
