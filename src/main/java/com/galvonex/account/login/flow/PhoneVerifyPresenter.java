/*
 * Drives the SMS verification screen: it checks a code the user entered, resends codes and
 * finishes the flow that the caller names by a type string. onNextClicked and onResendClicked pick
 * a branch per type ("from_3td", "register", "forget", "trust", "active"). Each branch sends its
 * own request and routes the reply to the inherited view or to phoneVerifyView. Codes are
 * encrypted with the inherited account before sending. For "forget" resends an image code comes
 * first: loadImageCode stores imageCodeToken, which verifyImageCode then sends. setView must be
 * called before any reply arrives.
 */
package com.galvonex.account.login.flow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.zennonia.yzj.R;
import com.attosoft.imagechoose.compat.ImageLoadListener;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dailog.EditDialog;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.analytics.InviteReporter;
import com.dornemex.emp.core.CryptoUtils;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.eas.eclite.message.openserver.BindThirdPartyRequest;
import com.dornemex.eas.eclite.message.openserver.BindThirdPartyResponse;
import com.dornemex.eas.eclite.message.openserver.CheckImageRequest;
import com.dornemex.eas.eclite.message.openserver.CheckImageResponse;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.ResendCheckCodeRequest;
import com.dornemex.eas.eclite.message.openserver.ResendCheckCodeResponse;
import com.dornemex.eas.eclite.message.openserver.ThirdPartySendCodeRequest;
import com.dornemex.eas.eclite.message.openserver.TrustDeviceSendCodeRequest;
import com.dornemex.eas.eclite.message.openserver.TrustDeviceSendCodeResponse;
import com.dornemex.eas.eclite.message.openserver.VerifyCheckCodeRequest;
import com.dornemex.eas.eclite.message.openserver.VerifyImageCodeRequest;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.account.invite.RegisterFlowUtil;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.auth.ThirdPartyLogin;
import com.galvonex.account.login.base.LoginPresenter;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.contact.helper.DbIndexChecker;
import com.galvonex.contact.login.LoginSessionManager;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.PhoneSMSCheckCodeRequest;
import com.galvonex.request.UpdatePhoneAccountRequest;
import com.galvonex.request.VerifyCheckCodeAndActiveUserRequest;
import com.galvonex.utils.DataMigrationChecker;

/**
 * 手机短信验证界面
 */
public class PhoneVerifyPresenter extends LoginPresenter {

    /**
     * 验证码返回的token
     */
    private String imageCodeToken;
    /**
     * 要显示的界面
     */
    private PhoneVerifyView phoneVerifyView;

    /**
     * Same activity the superclass receives; the forget flow checks it against
     * ECVerificationCodeActivity, and the image loader and toast use it.
     */
    private Activity mActivity;

    public PhoneVerifyPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * 设置要显示的界面
     *
     * @see com.galvonex.account.login.flow.PhoneVerifyPresenter.PhoneVerifyView
     */
    public void setView(PhoneVerifyView view) {
        phoneVerifyView = view;
    }

    /**
     * checkCode is the plain code the user typed, and every branch that sends it encrypts it first
     * with account. The third-party values are used only in the from_3td branch, after the code
     * verifies.
     */
    public void onNextClicked(final String type, final String checkCode, final String thirdPartyVerifyInfo, String thirdPartyAccessToken, String thirdTokenKey) {

        EventTracker.trackEvent("invite_vcode_next");
        InviteReporter.report("reg_vcode_click", type);
        // Two steps: the code is checked on its own, and only an ok reply leads to binding the
        // third-party account with the same plain code. A failed check shows its error code and
        // stops.
        if ("from_3td".equals(type)) {
            String checkCodeMsg = CryptoUtils.encrypt(account, checkCode);
            VerifyCheckCodeRequest request = new VerifyCheckCodeRequest();
            request.phone = account;
            request.checkCode = checkCodeMsg;
            NetworkExecutor.execute(activity, request, new EmailSendResponse(), new TaskCallback() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseJsonResponse) o);
                }

                public void handleResponse(BaseJsonResponse j1) {
                    if (!j1.isOk()) {
                        phoneVerifyView.showErrorCode(j1.getErrorCode(), j1.getError());
                        return;
                    }
                    bindThirdPartyAccount(type, checkCode, thirdPartyVerifyInfo, thirdPartyAccessToken, thirdTokenKey);
                }
            });
        } else if ("register".equals(type)) {
            // register and active both go through registerAccount, which verifies the code and
            // activates the user in one request.
            registerAccount(checkCode);
        } else if ("forget".equals(type)) {
            String checkCodeMsg = CryptoUtils.encrypt(account, checkCode);
            VerifyCheckCodeRequest request = new VerifyCheckCodeRequest();
            request.phone = account;
            request.checkCode = checkCodeMsg;
            NetworkExecutor.execute(activity, request, new EmailSendResponse(), new TaskCallback() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseJsonResponse) o);
                }

                public void handleResponse(BaseJsonResponse j1) {
                    if (!j1.isOk()) {
                        phoneVerifyView.showErrorCode(j1.getErrorCode(), j1.getError());
                        return;
                    }
                    // Moving on to set a password needs an ECVerificationCodeActivity; with any
                    // other activity a verified code leads nowhere.
                    if (mActivity instanceof ECVerificationCodeActivity) {
                        ((ECVerificationCodeActivity) mActivity)
                                .goToSetPassword();
                    }
                }
            });
        } else if ("trust".equals(type)) {
            // Passing true makes updatePhoneAccount send the update type "2".
            updatePhoneAccount(checkCode, true);
        } else if ("active".equals(type)) {
            registerAccount(checkCode);
        } else {
            // Any unlisted type skips verification and goes straight to setting a password, again
            // only from an ECVerificationCodeActivity.
            if (mActivity instanceof ECVerificationCodeActivity) {
                ((ECVerificationCodeActivity) mActivity)
                        .goToSetPassword();
            }
        }
    }


    /**
     * type is the send type passed through to the server, while sourceFrom picks the flow. When
     * type is "1", an extra reg_vcode_voice report is filed. An unlisted sourceFrom only reports
     * the click.
     */
    public void onResendClicked(final String type, final String sourceFrom, String registerCheckCode, String activationCode) {

        InviteReporter.report("reg_vcode_resend", sourceFrom);
        if (type.equals("1")) {
            InviteReporter.report("reg_vcode_voice", sourceFrom);
        }
        if ("from_3td".equals(sourceFrom)) {
            EventTracker.trackEvent("reg_ok");
            EventTracker.trackText(ContextUtils.getString(R.string.btn_dialog_ok));
            ThirdPartySendCodeRequest request = new ThirdPartySendCodeRequest();
            // The third-party resend identifies the user by the openId and userId that
            // ThirdPartyLogin holds statically, so the third-party sign-in must have set them
            // first.
            request.flag = ThirdPartyLogin.thirdPartyOpenId;
            request.phone = account;
            request.sendType = type;
            request.userId = ThirdPartyLogin.userId;
            NetworkExecutor.execute(activity, request, new EmailSendResponse(), new TaskCallback() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseJsonResponse) o);
                }

                public void handleResponse(BaseJsonResponse j1) {
                    if (!j1.isOk()) {
                        phoneVerifyView.showMessage(j1.getError());
                    } else {
                        view.onActivationSent();
                    }
                }
            });
        } else if ("forget".equals(sourceFrom)) {
            // The forget flow does not resend directly: it opens a dialog for an image code, and
            // the confirm button sends the text found in the clicked view's tag together with the
            // send type.
            final EditDialog dialog = DialogFactory.createEditDialog(activity, null, ContextUtils.getString(R.string.input_pic_check_code), "", ContextUtils.getString(R.string.checkin_sign_repeat_title_left), null, ContextUtils.getString(R.string.contact_makesure), new ConfirmDialog.DialogClickListener() {

                @Override
                public void onClick(View v) {
                    verifyImageCode((String) v.getTag(), type);
                }
            }, false);
            // Tapping the image fetches a new code, which replaces imageCodeToken.
            dialog.getImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadImageCode(dialog);
                }
            });
            // The first image is requested as soon as the dialog is built, so a token can be in
            // place before the user confirms.
            loadImageCode(dialog);
        } else if ("trust".equals(sourceFrom)) {
            TrustDeviceSendCodeRequest request = new TrustDeviceSendCodeRequest();
            // The trusted-device resend identifies the user by the stored openId rather than a
            // third-party id.
            request.openId = RoleInfoStore.getInstance().getOpenId();
            request.phone = account;
            request.sendType = type;
            NetworkExecutor.execute(request, new TrustDeviceSendCodeResponse(), new TaskCallback() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseJsonResponse) o);
                }

                public void handleResponse(BaseJsonResponse j1) {
                    if (j1.isOk()) {
                        view.onActivationSent();
                    } else {
                        phoneVerifyView.showMessage(j1.getError());
                    }
                }
            });
        } else if ("register".equals(sourceFrom)) {
            EventTracker.trackText(ContextUtils.getString(R.string.btn_dialog_ok));
            resendActivationCode(account, registerCheckCode, true, null, type);
        } else if ("active".equals(sourceFrom)) {
            // A blank activation code means a login code is resent. Otherwise the activation code
            // is resent with false, where the register branch passes true.
            if (StringUtils2.isBlank(activationCode)) {
                resendPhoneLoginCode(account, type);
            } else {
                resendActivationCode(account, activationCode, false, null, type);
            }
        }

    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdPartyAccount(final String from,
                                       final String messageCodeTemp, final String thirdPartyVerifyInfo,
                                       String thirdPartyAccessToken, String thirdTokenKey) {
        // Binds using the plain SMS code, encrypted again with account, plus the union id, access
        // token and token key the caller passed.
        BindThirdPartyRequest request = new BindThirdPartyRequest();
        request.userId = ThirdPartyLogin.userId;
        request.account = account;
        request.appClientId = ConfigHelper.envName;
        request.checkCode = CryptoUtils.encrypt(account, messageCodeTemp);
        request.unionId = thirdPartyVerifyInfo;
        request.accessToken = thirdPartyAccessToken;
        request.tokenKey = thirdTokenKey;

        NetworkExecutor.execute(activity, request, new BindThirdPartyResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseJsonResponse) o);
            }

            public void handleResponse(BaseJsonResponse response) {
                // The loading dialog is dismissed on both ok and error replies.
                LoadingDialogManager.getInstance().dismissDialog();
                if (response.isOk()) {
                    // After binding, only the from_3td flow signs in, as a WECHAT login. It uses
                    // the union id and access token held by ThirdPartyLogin rather than the ones
                    // passed in.
                    if ("from_3td".equals(from)) {
                        loginByAccount(ThirdPartyLogin.thirdPartyUnionId, ThirdPartyLogin.thirdPartyAccessToken, "WECHAT", null, "0", account);
                    }
                } else {
                    phoneVerifyView.showErrorCode(response.getErrorCode(), response.getError());
                }
            }
        });
    }

    /**
     * 验证短信验证码
     */
    public void sendSmsCode(String messageCode, final boolean type) {

        // type is not sent; it only travels back to showError unchanged.
        PhoneSMSCheckCodeRequest request = new PhoneSMSCheckCodeRequest(
                account, messageCode,
                new Response.ResponseCallback<PhoneSMSCheckCodeRequest.ValiCheckCodeResult>() {
                    @Override
                    protected boolean isCancelled() {
                        // Once the activity is finishing, the callback reports itself cancelled.
                        return ActivityUtil.isFinishing(activity);
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        phoneVerifyView.showError(exception.getErrorMessage(), type);
                    }

                    @Override
                    protected void onSuccess(
                            PhoneSMSCheckCodeRequest.ValiCheckCodeResult result) {
                        // A reply can arrive without a network error and still reject the code,
                        // which shows the account_58 message. An accepted code reaches the view as
                        // the check code the server returned.
                        if (!result.isCheckSuccess()) {
                            phoneVerifyView.showError(ContextUtils.getString(R.string.account_58), type);
                        } else {
                            phoneVerifyView.onCheckCodeValidated(result.getCheckCode());
                        }
                    }
                });
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * 发送图片验证码验证
     */
    private void verifyImageCode(String imgCode, String type) {
        // imageCodeToken comes from the last loadImageCode reply and is sent with the typed code,
        // so the code must match the image shown last.
        VerifyImageCodeRequest request = new VerifyImageCodeRequest();
        request.phone = account;
        request.token = imageCodeToken;
        request.code = imgCode;
        request.sendType = type;
        NetworkExecutor.execute(activity, request, new EmailSendResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseJsonResponse) o);
            }

            public void handleResponse(BaseJsonResponse response) {
                if (response.isOk()) {
                    // An ok reply is treated as the code having been sent, the same view call the
                    // other resend branches make.
                    view.onActivationSent();
                } else {
                    phoneVerifyView.showMessage(response.getError());
                }
            }
        });
    }

    /**
     * 加载图片验证码
     */
    private void loadImageCode(final EditDialog dialog) {
        CheckImageRequest request = new CheckImageRequest();
        // The progress bar shows and the image hides while fetching; every path below restores
        // them, except a finishing activity.
        dialog.getProgressBar().setVisibility(View.VISIBLE);
        dialog.getImageView().setVisibility(View.INVISIBLE);
        NetworkExecutor.execute(request, new CheckImageResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseJsonResponse) o);
            }

            public void handleResponse(BaseJsonResponse j1) {
                if (j1.isOk()) {
                    // A finishing activity stops here, before the token is stored or an image is
                    // loaded.
                    if (ActivityUtil.isFinishing(activity))
                        return;
                    // The token is stored before the URL is built because it is both part of the
                    // URL and needed later by verifyImageCode.
                    imageCodeToken = ((CheckImageResponse) j1).token;
                    // The image address is server URL 3 followed by the getcode_image_url resource
                    // formatted with the token.
                    String url = NetClient.getServerUrl(3)
                            + activity.getResources()
                            .getString(R.string.getcode_image_url, imageCodeToken);
                    // login_tip_refresh is the placeholder. A failed load still makes the image
                    // visible, so the user can tap it to fetch another.
                    ImageLoaderUtils.loadWithPlaceholderListener(mActivity, url,
                            dialog.getImageView(), R.drawable.login_tip_refresh,
                            new ImageLoadListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    dialog.getProgressBar().setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    dialog.getProgressBar().setVisibility(View.GONE);
                                    dialog.getImageView().setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    dialog.getProgressBar().setVisibility(View.GONE);
                                    dialog.getImageView().setVisibility(View.VISIBLE);
                                }

                            });
                } else {
                    // A failed token request leaves the previous imageCodeToken in place.
                    dialog.getProgressBar().setVisibility(View.GONE);
                    dialog.getImageView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 重新发送手机验证码
     */
    public void requestCheckCode() {
        ResendCheckCodeRequest request = new ResendCheckCodeRequest();
        request.setPhone(account);
        NetworkExecutor.execute(activity, request, new ResendCheckCodeResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseJsonResponse) o);
            }

            public void handleResponse(BaseJsonResponse j1) {
                // The cast comes before the ok check, so the handler relies on the reply being the
                // ResendCheckCodeResponse that was passed in.
                ResendCheckCodeResponse response = (ResendCheckCodeResponse) j1;
                if (!j1.isOk()) {
                    phoneVerifyView.showResendError(j1.getError());
                } else {
                    phoneVerifyView.showVerifyResult(response);
                }
            }
        });
    }

    /**
     * 更新绑定手机号
     */
    public void updatePhoneAccount(String messageCode, boolean update) {

        // On success the phone is saved as bound. With a valid token the device is marked reliable
        // and the activity closes with RESULT_OK; otherwise the pending sign-in is completed
        // through enterMainAfterLogin.
        UpdatePhoneAccountRequest request = new UpdatePhoneAccountRequest(
                new Response.ResponseCallback<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        UserSettings.saveBindPhone(account);
                        if (AccountHelper.hasValidToken()) {
                            ToastUtils.show(activity, mActivity.getString(R.string.toast_82));
                            UserSettings.setDeviceReliable(true);
                            activity.setResult(Activity.RESULT_OK, null);
                            activity.finish();
                        } else {
                            enterMainAfterLogin();
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        phoneVerifyView.showErrorCode(exception.getErrorCode(), exception.getErrorMessage());
                    }
                });
        String newCheckCode = CryptoUtils.encrypt(account, messageCode);
        // true sends type "2" and false sends "3"; the open token and account go with the
        // encrypted code.
        String type = update ? "2" : "3";
        request.setParams(PreferenceStore.getInstance().getOpenToken(), account, newCheckCode, type);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Signs in with the pending token, secret and network from RuntimeState, then runs in order:
     * data migration if needed, the database index check, and starting the main screen. The done
     * callback of the main screen navigates home, tells the view and finishes. The index check's
     * success flag is ignored, so the main screen starts either way. A failed login shows
     * login_fail, and an error shows its own message.
     */
    private void enterMainAfterLogin() {

        SchemeRouter.login(activity, RuntimeState.getPendingToken(),
                RuntimeState.getPendingTokenSecret(),
                RuntimeState.getPendingNetwork(), null,
                new SchemeRouter.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        if (DataMigrationChecker.needsMigration()) {
                            DataMigrationChecker.migrate();
                        }
                        DbIndexChecker.getInstance().checkIndexes(new DbIndexChecker.CheckCallback() {
                            @Override
                            public void onFinished(boolean success) {
                                AppNavigator.startMain(activity, null, new SchemeRouter.SimpleCallback() {
                                    @Override
                                    public void onDone() {
                                        RegisterFlowUtil.getInstance().navigateHome(activity);
                                        view.onLoginSucceeded();
                                        activity.finish();
                                    }


                                }, false, true);

                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        phoneVerifyView.showMessage(ContextUtils.getString(R.string.login_fail));
                    }

                    @Override
                    public void onError(String error) {
                        phoneVerifyView.showMessage(error);
                    }
                }, false);
    }

    private void registerAccount(String messageCode) {
        // The plain code is encrypted with account and sent with account, so the code is verified
        // and the user activated in one step.
        String checkCode = CryptoUtils.encrypt(account,
                messageCode);
        VerifyCheckCodeAndActiveUserRequest request = new VerifyCheckCodeAndActiveUserRequest(
                false, new Response.ResponseCallback<BaseLoginRequest.LoginResult>() {
            @Override
            protected void onSuccess(BaseLoginRequest.LoginResult result) {
                handleRegisterResult(result);
            }

            // No phoneVerifyView call happens on success; the next step is left to
            // loginWithSavedCredentials.
            protected void handleRegisterResult(final BaseLoginRequest.LoginResult result) {
                EventTracker.trackEvent("reg_register_ok");
                // the answer is the signed-in account: its session is kept, and its token signs in
                LoginSessionManager.getInstance().saveSession(result);
                loginWithSavedCredentials();
            }

            @Override
            protected void onFail(NetworkException exception) {
                // Failures of both verification and activation arrive here with the server's error
                // code.
                phoneVerifyView.showErrorCode(exception.getErrorCode(), exception.getErrorMessage());
            }
        });
        request.setParams(account, checkCode);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Screen callbacks used alongside the inherited view field; all are called from network
     * replies, so setView must come before any request is sent.
     */
    public interface PhoneVerifyView {

        /**
         * type is the boolean given to sendSmsCode, returned unchanged.
         */
        void showError(String message, boolean type);

        void showVerifyResult(ResendCheckCodeResponse response);

        void showErrorCode(int errorCode, String message);

        void showMessage(String message);

        void showResendError(String message);

        void onCheckCodeValidated(String checkCode);
    }

}
