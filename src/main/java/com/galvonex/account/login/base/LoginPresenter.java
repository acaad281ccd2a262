/*
 * Drives the login screen. login() prepares the database and hands control to LoginManager, which
 * calls back to log in with a saved token or with the stored account and password, then reports
 * the server's answer. Error responses are sorted by code into dialogs that send or resend
 * activation and login codes, offer a password reset, or open other screens. loginByAccount runs a
 * separate third-party login whose success chain migrates data, checks database indexes, syncs and
 * goes home. Results reach the screen through the LoginView given to setView, which every network
 * callback calls, so setView must come before any request completes.
 */
package com.galvonex.account.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.ActivationCodeRequest;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.PhoneCodeRequest;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogs;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.dornemex.emp.login.LoginManager;
import com.dornemex.emp.net.message.mcloud.EmailActivateRequest;
import com.galvonex.account.invite.RegisterFlowUtil;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.auth.ThirdPartyLogin;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.contact.helper.DbIndexChecker;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.DataMigrationChecker;

import java.util.regex.Pattern;

/**
 * Abstract base for login presenters. The activity passed to the constructor is the context for
 * every dialog, network request and navigation step below, and its intent supplies account in
 * start().
 */
public abstract class LoginPresenter implements BasePresenter {
    /**
     * Passed unchanged to LoginManager.login, so it stays empty unless setAccountType is called
     * before login().
     */
    private String accountType = "";
    protected LoginView view;
    /**
     * Login account shared by start(), login(), loginWithSavedCredentials() and the event and
     * dialog helpers. login() reloads it from UserSettings, replacing the value start() read from
     * the intent.
     */
    protected String account;
    protected Activity activity;

    public LoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the user to confirm before a code is sent to the given number; an empty number shows
     * nothing. On confirm, a non-blank userId is passed as the flag of an activation-code request,
     * which also gets type ACTIVE. Otherwise a phone login code is requested. Both paths report
     * success through view.onCodeSent.
     */
    private void showDomainAuthTips(final String mobile, final String codeType, final String userId) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        String title = activity.getString(R.string.contact_login_domain_authentication_tips1) + mobile + activity.getString(R.string.contact_login_domain_authentication_tips2);
        String confirmTitle = ContextUtils.getString2(R.string.confirm);
        ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only records the click; no request is sent.
                EventTracker.trackClick("取消");
            }
        };
        ConfirmDialog.DialogClickListener listener1 = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("reg_ok");
                EventTracker.trackClick("确定");
                if (!StringUtils2.isBlank(userId)) {
                    sendActivationCode(mobile, userId, false, null, codeType);
                } else {
                    sendPhoneLoginCode(mobile, codeType);
                }
            }
        };
        DialogFactory.showConfirm(activity, "", title,
                ContextUtils.getString2(R.string.btn_dialog_cancel), listener, confirmTitle, listener1);
    }


    /**
     * Performs the actual login once LoginManager is ready. A saved token is preferred, otherwise
     * the stored account and password are used. A loading dialog is shown first and both callback
     * branches dismiss it. Failure also passes the message to the view and lets RegisterFlowUtil
     * decide whether to go home.
     */
    protected void loginWithSavedCredentials() {
        RegisterFlowUtil.LoginCallback callback = new RegisterFlowUtil.LoginCallback() {
            @Override
            public void onSuccess(User user) {
                LoadingDialogManager.getInstance().dismissDialog();
                view.onLoginSucceeded();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LoadingDialogManager.getInstance().dismissDialog();
                view.onLoginFailed(errorMsg);
                RegisterFlowUtil.getInstance().goHomeIfNeeded(activity, false);
            }
        };
        LoadingDialogManager.getInstance().showDialogNoListener(activity, "", true, false);
        final String token = RuntimeState.getToken();
        RuntimeState.flagO = true;
        if (!StringUtils2.isEmpty(token)) {
            RegisterFlowUtil.getInstance().loginWithSavedToken(activity, callback, true);
        } else {
            LogUtil.info("HttpRemoter", "token is null");
            // Falls back to the stored account only when none is set. The environment prefix is
            // stripped before the account is sent.
            if (StringUtils2.isEmpty(account)) {
                account = UserSettings.getLoginAccount();
            }
            RegisterFlowUtil.getInstance().login(activity, AppPrefs.stripEnvPrefix(account), FlagPrefs.getPassword(), callback, true);
        }
    }

    /**
     * Labels the success event by whether account passes ListUtil.isPhoneNumber; any other account
     * is labelled as email.
     */
    private void traceLoginEvent() {
        EventTracker.traceEvent("login_ok", ListUtil.isPhoneNumber(account) ? "手机号" : "邮箱");
    }

    /**
     * Picks how to verify an account after a failed login, keyed by errorCode.
     * Domain-authentication errors go straight to showDomainAuthTips. Otherwise, an address
     * matching the email pattern gets an activation email, and anything else is treated as a phone
     * number and offered a new code. An empty address shows nothing.
     */
    private void showAccountVerifyDialog(final String phoneNumber, final String codeType, final String userId, int errorCode) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (errorCode == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE) {
            showDomainAuthTips(phoneNumber, codeType, userId);
            return;
        }
        boolean isEmail = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(phoneNumber).matches();
        String funcName = ContextUtils.getString2(R.string.account_52);

        if (isEmail) {
            String email = phoneNumber;
            EmailActivateRequest request = new EmailActivateRequest();
            request.email = email;
            NetworkExecutor.execute(activity, request,
                    new EmailSendResponse(), new TaskCallback() {
                        @Override
                        public void onSuccess(Object retData) {
                            // Failures are shown against the application context; success shows an
                            // alert on the activity.
                            handleResult((BaseJsonResponse) retData);
                        }

                        public void handleResult(BaseJsonResponse result) {
                            if (!result.isOk()) {
                                DialogUtil.showError(MelvenixApplication.getContext(), result.getError());
                            } else {
                                String title = ContextUtils.getString2(R.string.account_40);
                                String message = ContextUtils.getString2(R.string.account_53);
                                DialogFactory.showAlert(activity, title, message, ContextUtils.getString2(R.string.btn_dialog_ok), null);
                            }
                        }
                    }
            );
        } else {

            // Formats the number for display by inserting a hyphen after the third and seventh
            // characters, e.g. 13812345678 becomes 138-1234-5678. Shorter input gets only the
            // hyphens its length reaches, so 123 becomes 123- and 12 stays 12.
            String phone = "";
            for (int i = 0; i < phoneNumber.length(); i++) {
                phone += phoneNumber.charAt(i);
                if (i == 2 || i == 6) {
                    phone += "-";
                }
            }
            String message = String.format(activity.getString(R.string.reg_code102_str_message), phone);
            String confirmTitle = ContextUtils.getString2(R.string.account_54);
            if (errorCode == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE) {
                funcName = "";
                message = activity.getString(R.string.contact_login_domain_authentication_tips1) + phoneNumber + activity.getString(R.string.contact_login_domain_authentication_tips2);
                confirmTitle = ContextUtils.getString2(R.string.confirm);

            }
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackClick("取消");
                }
            };
            ConfirmDialog.DialogClickListener listener1 = new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent("reg_ok");
                    EventTracker.trackClick("确定");
                    // Unlike showDomainAuthTips, this uses the resend variants, which report
                    // through view.onActivationSent instead of onCodeSent.
                    if (!StringUtils2.isBlank(userId)) {
                        resendActivationCode(phoneNumber, userId, false, null, codeType);
                    } else {
                        resendPhoneLoginCode(phoneNumber, codeType);
                    }
                }
            };
            DialogFactory.showConfirm(activity, funcName, message,
                    ContextUtils.getString2(R.string.btn_dialog_cancel), listener, confirmTitle, listener1);
        }
    }

    /**
     * Offers either to re-enter the password or to open the registration screen in forgot-password
     * mode with the number prefilled. The re-enter button has no listener, so it takes no action
     * here.
     */
    private void showForgetPasswordDialog(final String mobile) {
        DialogFactory.showConfirm(activity, ContextUtils.getString2(R.string.account_55),
                ContextUtils.getString2(R.string.account_56),
                ContextUtils.getString2(R.string.btn_dialog_reInput), null,
                ContextUtils.getString2(R.string.account_3), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLoginForget", true);
                        // Uses the same mPhone key that start() reads from a login screen's
                        // intent.
                        bundle.putString("mPhone", mobile);
                        bundle.putString("fromWhere", "PWDERROR");
                        AppNavigator.gotoActivity(activity, ECRegisterRealActivity.class, bundle);
                        activity.overridePendingTransition(R.anim.activity_in_from_right,
                                R.anim.hold);
                    }
                });
    }

    /**
     * Starts a login. Outside the production environment a worker thread loads the workspace
     * configuration; then the account is read from settings, upgrade tables are created, and
     * LoginManager takes over with the listener below. Every listener method shown returns true.
     */
    public void login() {
        if (!AppPrefs.isProdEnv(UserSettings.getCurrentInputUserName())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives the worker thread a Looper, which Android requires before a Handler
                    // can be created on that thread.
                    Looper.prepare();
                    WorkspaceHelper.init(activity);
                    WorkspaceHelper.loadConfig();
                }
            }).start();
        }

        // Must be set before LoginManager.login, since onLoginReady and the error handlers read
        // account.
        account = UserSettings.getLoginAccount();
        MelvenixDatabase.createUpgradeTables();
        LoginManager.login(activity, accountType, new LoginManager.LoginListener() {
            @Override
            public boolean onLoginReady() {
                // LoginManager defers the actual credential login to this presenter.
                loginWithSavedCredentials();
                return true;
            }

            @Override
            public boolean onResponse(Response response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    traceLoginEvent();
                } else {
                    // Each error code maps to one UI response; codes not listed fall through to an
                    // alert showing the server's message.
                    if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_ACCOUNT_NOTACTIVATED) {
                        BaseLoginRequest.LoginResult result = (BaseLoginRequest.LoginResult) response.getResult();
                        // A not-activated error without a LoginResult carries no activeToken, so
                        // nothing is shown.
                        if (result == null) {
                            return true;
                        }
                        // The login account itself is the address to verify, with code type 0 and
                        // the server's activeToken passed as userId.
                        showAccountVerifyDialog(account, "0", result.activeToken, ExceptionCodeMessage.ERR_CODE_ACCOUNT_NOTACTIVATED);
                    } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_NO_ENTERPRISE) {
                        // Broadcasts the login-succeeded action before opening the no-enterprise
                        // screen, as loginByAccount also does.
                        activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
                        AppNavigator.gotoNoEnterprise(activity);
                    } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_INVALID_PWD) {
                        showForgetPasswordDialog(account);
                    } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_ACCOUNT_NOTEXIST) {
                        String title = ContextUtils.getString2(R.string.account_51);
                        String message = ContextUtils.getString2(R.string.account_64);
                        DialogFactory.showAlert(activity, title, message,
                                ContextUtils.getString2(R.string.btn_dialog_ok), null);
                    } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_JDY_PHONE_NOT_BIND) {
                        // Only a view that also implements Callback is notified; other views get
                        // no feedback for this code.
                        if (view instanceof Callback)
                            ((Callback) view).onComplete();
                    } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE) {
                        BaseLoginRequest.LoginResult result = (BaseLoginRequest.LoginResult) response.getResult();
                        if (result == null) {
                            return true;
                        }
                        // Domain authentication uses the phone number from the server result
                        // instead of the login account.
                        showAccountVerifyDialog(result.phone, "0", result.activeToken, ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE);
                    } else {
                        String title = ContextUtils.getString2(R.string.account_51);
                        String message = response.getError().getErrorMessage();
                        DialogFactory.showAlert(activity, title, message,
                                ContextUtils.getString2(R.string.btn_dialog_ok), null);
                    }
                }
                return true;
            }

            @Override
            public boolean isLoading() {
                return super.isLoading();
            }
        });
    }

    public void setView(LoginView view) {
        this.view = view;
    }

    /**
     * Requests an activation code for account. A non-empty userId is sent as is; without one, type
     * ACTIVE is added unless isModify is true. On success the view gets onCodeSent with the same
     * account; on failure the server error is shown.
     */
    public void sendActivationCode(final String account, String method, boolean isModify, String userId, String codeType) {
        ActivationCodeRequest request = new ActivationCodeRequest();
        request.flag = method;
        request.phone = account;
        request.codeType = codeType;
        if (!TextUtils.isEmpty(userId)) {
            request.userId = userId;
        } else if (!isModify) {
            request.type = "ACTIVE";
        }

        NetworkExecutor.execute(activity, request,
                new EmailSendResponse(), new TaskCallback() {
                    @Override
                    public void onSuccess(Object retData) {
                        handleResult((BaseJsonResponse) retData);
                    }

                    public void handleResult(BaseJsonResponse result) {
                        if (!result.isOk()) {
                            DialogUtil.showError(MelvenixApplication.getContext(), result.getError());
                        } else {
                            view.onCodeSent(account);
                        }
                    }
                }
        );
    }

    /**
     * Builds the same request as sendActivationCode, but reports success through
     * view.onActivationSent; it is used by the resend path of showAccountVerifyDialog.
     */
    public void resendActivationCode(final String account, String method, boolean isModify, String userId, String codeType) {
        ActivationCodeRequest request = new ActivationCodeRequest();
        request.flag = method;
        request.phone = account;
        request.codeType = codeType;
        if (!TextUtils.isEmpty(userId)) {
            request.userId = userId;
        } else if (!isModify) {
            request.type = "ACTIVE";
        }
        NetworkExecutor.execute(activity, request,
                new EmailSendResponse(), new TaskCallback() {
                    @Override
                    public void onSuccess(Object retData) {
                        handleResult((BaseJsonResponse) retData);
                    }

                    public void handleResult(BaseJsonResponse result) {
                        if (!result.isOk()) {
                            DialogUtil.showError(MelvenixApplication.getContext(), result.getError());
                        } else {
                            view.onActivationSent();
                        }
                    }
                }
        );
    }

    /**
     * Requests a login code for phoneNumber with the given codeType, and reports success through
     * view.onCodeSent with that number.
     */
    public void sendPhoneLoginCode(final String phoneNumber, String codeType) {
        PhoneCodeRequest request = new PhoneCodeRequest();
        request.setPhone(phoneNumber);
        request.codeType = codeType;

        NetworkExecutor.execute(activity, request,
                new EmailSendResponse(), new TaskCallback() {
                    @Override
                    public void onSuccess(Object retData) {
                        handleResult((BaseJsonResponse) retData);
                    }

                    public void handleResult(BaseJsonResponse result) {
                        if (!result.isOk()) {
                            DialogUtil.showError(MelvenixApplication.getContext(), result.getError());
                        } else {
                            view.onCodeSent(phoneNumber);
                        }
                    }
                }
        );
    }

    /**
     * Resend counterpart of sendPhoneLoginCode: the request is identical, and only the success
     * callback differs, calling view.onActivationSent.
     */
    public void resendPhoneLoginCode(final String phoneNumber, String codeType) {
        PhoneCodeRequest request = new PhoneCodeRequest();
        request.setPhone(phoneNumber);
        request.codeType = codeType;
        NetworkExecutor.execute(activity, request,
                new EmailSendResponse(), new TaskCallback() {
                    @Override
                    public void onSuccess(Object retData) {
                        handleResult((BaseJsonResponse) retData);
                    }

                    public void handleResult(BaseJsonResponse result) {
                        if (!result.isOk()) {
                            DialogUtil.showError(MelvenixApplication.getContext(), result.getError());
                        } else {
                            view.onActivationSent();
                        }
                    }
                }
        );
    }

    /**
     * Third-party login with an already hashed password. A non-empty inviteId is first stored as
     * the login account, and missing credentials are taken from the stored scheme token. On
     * success the flow runs migration, index check, sync and home navigation, then finishes the
     * activity. Failures show a tip or route to phone binding or the no-enterprise screen.
     */
    public void loginByAccount(String account, String passwordMd5, String areaCode, String inviteCode, String authcode, String inviteId) {
        if (!TextUtils.isEmpty(inviteId)) {
            UserSettings.setLoginAccount(inviteId);
        }
        String thirdAccount = account;
        String thirdPasswordMd5 = passwordMd5;
        // Missing credentials fall back to the stored "account|password" token
        if ((TextUtils.isEmpty(thirdAccount) || TextUtils.isEmpty(thirdPasswordMd5))) {
            String stoken = AppPrefs.getSchemeTokenSecret();
            thirdAccount = stoken;
            if (stoken != null) {
                // Splits at the first bar, so alice|abc123 gives account alice and password
                // abc123. With no bar, or a bar at index 0, the whole token becomes the account
                // and the passed-in password is kept. A null token leaves the account null.
                int firstIndex = stoken.indexOf("|");
                if (firstIndex > 0) {
                    thirdAccount = stoken.substring(0, firstIndex);
                    thirdPasswordMd5 = stoken.substring(firstIndex + 1);
                }
            }
        }

        ThirdPartyLogin.login(activity, areaCode, thirdAccount, thirdPasswordMd5, inviteCode, authcode, null, new ThirdPartyLogin.LoginCallback() {
            @Override
            public void onSuccess() {
                // A pending data migration is started before the index check.
                if (DataMigrationChecker.needsMigration()) {
                    DataMigrationChecker.migrate();
                }

                DbIndexChecker.getInstance().checkIndexes(new DbIndexChecker.CheckCallback() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        AppNavigator.loginAndSync(activity, null, new SchemeRouter.SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Home navigation and the view notification happen only after sync
                                // completes. Finishing comes last, so this activity closes after
                                // the next screen has been requested.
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
                ConfirmDialogs.showTip(activity, ContextUtils.getString2(R.string.account_51));
            }

            @Override
            public void onResponse(Response response) {
                // Failure responses are sorted here. A phone-binding requirement opens
                // MobileBindInputActivity, marked as coming from third-party login.
                if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_THIRD_BIND_PHONE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_activity_from", "activity_login_third");
                    AppNavigator.gotoActivity(activity, MobileBindInputActivity.class, bundle);
                } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_NO_ENTERPRISE) {
                    activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
                    AppNavigator.gotoNoEnterprise(activity);
                } else {
                    ConfirmDialogs.showTip(activity, response.getError().getErrorMessage());
                }
            }
        }, true);
    }

    /**
     * Must be called before login() to take effect.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @Override
    public void start() {
        // Reads the account from the mPhone intent extra. It may be null, and login() replaces it.
        account = activity.getIntent().getStringExtra("mPhone");
    }

}
