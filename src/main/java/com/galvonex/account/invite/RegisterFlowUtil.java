/*
 * Runs the account login and logout flows. A password login asks for an OAuth token pair, saves it
 * in UserSettings and RuntimeState, then verifies the credentials. The verified JSON becomes a
 * User that is saved on the task queue; index checking, sync and navigation to home then run
 * before the caller's LoginCallback hears of success. The email typed at login is kept in a static
 * field until that User is built, so it replaces the server's email. Logout tells the modules,
 * clears local account state in the background and returns to the login screen whether or not the
 * server call succeeded.
 */
package com.galvonex.account.invite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.store.StoreDb;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.registry.EmoticonRegistry;
import com.melvenix.android.domain.User;
import com.melvenix.android.exception.ExceptionUtil;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.galvonex.account.domain.LoginPersonTemp;
import com.galvonex.account.login.DeepLinkLoginHelper;
import com.galvonex.account.login.dao.LoginDao;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.contact.helper.DbIndexChecker;
import com.galvonex.contact.login.LoginSessionManager;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.module.sdk.ModuleManager;
import com.galvonex.module.sdk.data.UserWrapper;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.LogoutRequest;
import com.galvonex.utils.BadgeUtil;
import com.galvonex.utils.PendingActionUtil;

import org.json.JSONObject;

public class RegisterFlowUtil {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static RegisterFlowUtil instance;
    /**
     * Gets a new LoginDao each time saveLoginPersonTemp stores an account, and is read nowhere
     * else.
     */
    private LoginDao personTempDao;
    /**
     * 登录中的账号缓存。
     */
    private static String pendingAccount;

    /**
     * Private, so instances come only from getInstance.
     */
    private RegisterFlowUtil() {
    }

    public static RegisterFlowUtil getInstance() {
        if (instance == null) {
            instance = new RegisterFlowUtil();
        }
        return instance;
    }

    /**
     * Reads the token pair from RuntimeState, so the pair must already be there. login stores it
     * there before it calls this method.
     */
    public void loginWithSavedToken(Context context, LoginCallback loginCallback, boolean isNeedSyncContact) {
        loginWithToken(context, RuntimeState.getToken(), RuntimeState.getTokenSecret(), loginCallback, isNeedSyncContact);
    }

    /**
     * A null email or password returns at once and never calls loginCallback. The email goes into
     * pendingAccount so that completeLogin can store it as the account and user email once
     * verification succeeds.
     */
    public void login(final Context context, String email, String password, final LoginCallback loginCallback, final boolean isNeedSyncContact) {
        if (email == null || password == null) {
            return;
        }
        pendingAccount = email;
        MelvenixDatabase.getInstance();
        // Empties the client's token pair before a new one is requested. loginWithToken installs
        // the new pair before verification.
        NetworkManager.getInstance().setTokenWithSecret("", "");
        OauthRequest request = new OauthRequest(new Response.ResponseCallback<OauthRequest.OauthResult>() {
            @Override
            protected void onSuccess(OauthRequest.OauthResult result) {
                handleResult(result);
            }

            protected void handleResult(OauthRequest.OauthResult result) {
                // Saves the new pair together with Me's open_eid. loginWithSavedToken reads the
                // RuntimeState copies set below, so they must be set before it is called.
                UserSettings.saveTokenAndNetwork(result.token, result.tokenSecret, Me.get().open_eid);
                // 同步到内存
                RuntimeState.setToken(result.token);
                RuntimeState.setTokenSecret(result.tokenSecret);
                LogUtil.d("login", "token and tokenSecret saved");
                loginWithSavedToken(context, loginCallback, isNeedSyncContact);

            }

            @Override
            protected void onFail(NetworkException error) {
                // An OAuth failure reports the NetworkException's own code and message and ends
                // the flow. pendingAccount stays set until a later completeLogin clears it.
                if (loginCallback != null) {
                    loginCallback.onFailure(error.getErrorCode(), error.getErrorMessage());
                }
            }

        });
        request.userName = email;
        request.passWord = password;
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * On a network error verifyAndLogin invokes the ExceptionCallback in place of loginCallback,
     * so loginCallback.onFailure runs once for one failure.
     */
    private void loginWithToken(Context context, String token, String tokenSecret, final LoginCallback loginCallback, boolean isNeedSyncContact) {
        // Installs the pair on NetworkManager so the verify request that follows is sent with it.
        NetworkManager.getInstance().setTokenWithSecret(token, tokenSecret);

        // showLoading is false here, so verifyAndLogin opens no dialog on this path.
        verifyAndLogin(context, loginCallback, new ExceptionCallback() {
            @Override
            public void onException(AbsException e) {
                if (loginCallback != null) {
                    loginCallback.onFailure(e.getStatusCode(), e.getMsg());
                }
            }
        }, false, isNeedSyncContact);
    }

    public void logout(Activity activity) {
        // clearAccountAndGoToLogin dismisses this dialog on both its success path and its failure
        // path.
        LoadingDialogManager.getInstance().showDialogWithMessage(activity, ContextUtils.getString2(R.string.account_62));

        requestLogout(activity);
    }

    private void requestLogout(final Activity activity) {
        // The server's answer does not change the outcome. Success and failure both run
        // onComplete, so the local logout always happens.
        LogoutRequest request = new LogoutRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                onComplete();
            }

            @Override
            protected void onFail(NetworkException error) {
                onComplete();
            }

            private void onComplete() {
                // The snapshot is taken from Me before clearAccountAndGoToLogin starts its
                // background cleanup. It reaches module listeners through ModuleManager.
                UserWrapper userWrapper = new UserWrapper();
                userWrapper.setOpenId(Me.get().openId);
                userWrapper.setOid(Me.get().oId);
                userWrapper.setName(Me.get().name);
                userWrapper.setUserName(Me.get().userName);
                userWrapper.setEmail(Me.get().email);
                userWrapper.setState(153);
                ModuleManager.getInstance().notifyUserStateChanged(userWrapper);
                clearAccountAndGoToLogin(activity);
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }

    private void clearAccountAndGoToLogin(final Activity activity) {
        // Clearing runs through NetworkTask's background task, and the UI steps sit in the
        // callbacks. The two callbacks differ only in the badge reset.
        NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                // Workspace data, the emoticon registry and the session are cleared in this order.
                // An AbsException thrown by one step skips the steps after it.
                WorkspaceHelper.clearOnLogout(activity);
                EmoticonRegistry.getInstance().reset();
                LogoutHelper.logout(activity);
            }

            @Override
            public void onSuccess(Object data) {
                LoadingDialogManager.getInstance().dismissDialog();
                // Only the success path sets the launcher badge count to zero.
                BadgeUtil.setBadgeCount(activity.getApplicationContext(), 0);
                // Home is finished before LoginActivity starts. The bundle tells LoginActivity, by
                // simple class name, to show XTLoginFragment.
                HomeMainFragmentActivity.finishHomeMain();
                Bundle bundle = new Bundle();
                bundle.putString("extra_show_fagment", XTLoginFragment.class.getSimpleName());
                AppNavigator.startActivityWithBundle(activity, LoginActivity.class, bundle);

            }

            @Override
            public void onFail(Object data, AbsException e) {
                // Failure still leaves the user on the login screen, but the badge count is not
                // touched.
                LoadingDialogManager.getInstance().dismissDialog();
                HomeMainFragmentActivity.finishHomeMain();
                Bundle bundle = new Bundle();
                bundle.putString("extra_show_fagment", XTLoginFragment.class.getSimpleName());
                AppNavigator.startActivityWithBundle(activity, LoginActivity.class, bundle);

            }
        });
    }

    /**
     * On failure the loading dialog is dismissed whatever showLoading was.
     */
    private void verifyAndLogin(final Context context, final LoginCallback loginCallback, final ExceptionCallback exceptionCallback, boolean showLoading, final boolean isNeedSyncContact) {
        if (showLoading) {
            LoadingDialogManager.getInstance().showDialogWithMessage(context, ContextUtils.getString2(R.string.account_63));
        }

        VerifyCredentialsRequest request = new VerifyCredentialsRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result) {
                handleResponse(result);
            }

            // A verified response goes straight to completeLogin. The dialog stays up until
            // completeLogin's callbacks close it.
            protected void handleResponse(JSONObject result) {
                completeLogin(context, result, loginCallback, isNeedSyncContact);
            }

            @Override
            protected void onFail(NetworkException error) {
                LoadingDialogManager.getInstance().dismissDialog();
                // An ExceptionCallback comes first. The NetworkException is wrapped as an
                // AbsException with the same message and code, and loginCallback is used only when
                // no ExceptionCallback is given.
                if (exceptionCallback != null) {
                    exceptionCallback.onException(new AbsException(error.getErrorMessage(), error, error.getErrorCode()));
                } else if (loginCallback != null) {
                    loginCallback.onFailure(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Turns the verified JSON into a stored User on the task queue, then finishes the login flow
     * in the StoreDb callbacks.
     */
    private void completeLogin(final Context context, final JSONObject json, final LoginCallback loginCallback, final boolean isNeedSyncContact) {
        // Local holder that carries the JSON into execute and the built User out to onSuccess and
        // onError.
        class PendingLogin {
            User user;
            JSONObject json;
        }

        PendingLogin pendingLogin = new PendingLogin();
        pendingLogin.json = json;
        StoreDb query = new StoreDb<PendingLogin>(pendingLogin) {
            @Override
            public void onSuccess(int what, final PendingLogin result) {
                // Any queued pending action runs before the dialog is dismissed and before
                // navigation begins.
                if (PendingActionUtil.hasPendingAction()) {
                    PendingActionUtil.runPendingAction();
                }
                LoadingDialogManager.getInstance().dismissDialog();
                LogUtil.i("RegisterFlowUtil", "HolderUser == " + result.user.toString());
                // the account's screenshot auto-upload choice, as the server keeps it, is read for this session
                LoginSessionManager.getInstance().registerScreenShotListener();
                // Passing true makes goHomeIfNeeded skip its home start. Navigation happens later,
                // in navigateHome.
                RegisterFlowUtil.getInstance().goHomeIfNeeded(context, true);

                // The index-check result is ignored: onFinished goes on to loginAndSync whether
                // success is true or false. loginCallback.onSuccess fires only after that sync
                // reports onDone.
                DbIndexChecker.getInstance().checkIndexes(new DbIndexChecker.CheckCallback() {
                    @Override
                    public void onFinished(boolean success) {
                        AppNavigator.loginAndSync(context, null, new SchemeRouter.SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Only an Activity context can carry a result; other contexts skip
                                // this step.
                                if (context instanceof Activity) {
                                    ((Activity) context).setResult(Activity.RESULT_OK);
                                }

                                RegisterFlowUtil.getInstance().navigateHome(context);

                                if (loginCallback != null) {
                                    loginCallback.onSuccess(result.user);
                                }
                            }
                        }, isNeedSyncContact, true);
                    }
                });
            }

            @Override
            public void onError(int what, PendingLogin result, AbsException e) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (loginCallback != null) {
                    // A storage error is reported through ExceptionUtil's code and message rather
                    // than as the raw exception.
                    int statusCode = ExceptionUtil.getWeiboExceptionCode(e);
                    String msg = ExceptionUtil.getWeiboExceptionMsg(e);
                    loginCallback.onFailure(statusCode, msg);
                }
            }

            @Override
            public void execute(PendingLogin result, Context context) throws AbsException {
                // Built from the captured json parameter, which is the same object held in
                // result.json.
                result.user = new User(json);

                // 用开放平台头像地址替换user对象的头像
                String open_photoUrl = Me.get().open_photoUrl;
                // When the open-platform photo URL is empty, the avatar from the server JSON is
                // kept.
                if (!TextUtils.isEmpty(open_photoUrl)) {
                    result.user.profileImageUrl = open_photoUrl;
                }
                // 保存登录账号
                if (pendingAccount != null) {
                    // On a password login the typed account replaces the server's email and is
                    // saved as the stored account. When pendingAccount is null the server email
                    // stays.
                    result.user.email = pendingAccount;
                    UserSettings.setUserAccount(pendingAccount);
                }
                // Cleared here so the typed account applies to one completed login only.
                pendingAccount = null;
                // The user is saved to settings first. RuntimeState is then reinitialized and
                // given the same User object.
                UserSettings.saveUser(result.user);
                RuntimeState.init();
                RuntimeState.setUser(result.user);
                // Only a user with an email gets a row in the login history that
                // saveLoginPersonTemp writes.
                if (!ListUtil.isEmpty(result.user.email)) {
                    LogUtil.i("RegisterFlowUtil", "saveLoginUser data.user.email == " + result.user.email);
                    saveLoginPersonTemp(result.user);
                } else {
                    LogUtil.i("RegisterFlowUtil", "data.user.email == null");
                }

            }
        };
        // Queues the StoreDb on NetworkTask's task queue with the caller's context.
        NetworkTask.getInstance().getTaskQueue().execute(query, context);
    }

    /**
     * DeepLinkLoginHelper gets the first chance to handle the context. Home opens in a new task
     * only when it returns false.
     */
    public void navigateHome(final Context context) {
        if (!DeepLinkLoginHelper.getInstance().handleContext(context)) {
            AppNavigator.startActivityNewTask(context, HomeMainFragmentActivity.class);
        }
    }

    /**
     * Keeps one row per account. A stored row with the same id and email is deleted, then a fresh
     * row with the current avatar is inserted. For id u1 with an existing row, the row is deleted
     * and reinserted; without one, the row is simply inserted.
     */
    private void saveLoginPersonTemp(User user) {
        LoginPersonTemp persontTemp = new LoginPersonTemp();
        persontTemp.id = user.id;
        // The stored name is the user's email, the same value completeLogin checked before calling
        // here.
        persontTemp.name = user.email;
        persontTemp.profile = user.profileImageUrl;
        if (!StringUtils2.isEmpty(persontTemp.name)) {
            personTempDao = new LoginDao();
            LoginPersonTemp persontTemp2 = personTempDao.query(persontTemp.id, persontTemp.name);
            if (persontTemp2 != null) {
                personTempDao.delete(persontTemp.id, persontTemp.name);
                LogUtil.i("RegisterFlowUtil", ContextUtils.getString2(R.string.exist_and_del) + persontTemp.name);
            } else {
                LogUtil.i("RegisterFlowUtil", ContextUtils.getString2(R.string.not_exist_and_inset) + persontTemp.name);
            }
            personTempDao.insert(persontTemp);
        }
    }


    /**
     * Starts home with clear-top only when the call is not from login and no home activity is
     * running. With isFromLogin true it does nothing.
     */
    public void goHomeIfNeeded(final Context context, boolean isFromLogin) {
        if (!isFromLogin && !ActivityUtil.isHomeActivityRunning(context)) {
            AppNavigator.startActivityClearTop(context, HomeMainFragmentActivity.class);
        }
    }


    /**
     * onSuccess receives the saved User after sync and navigation. onFailure receives a network or
     * storage code and message.
     */
    public interface LoginCallback {
        void onSuccess(User user);

        void onFailure(int code, String msg);
    }


    /**
     * Lets loginWithToken receive verification failures as an AbsException in place of
     * loginCallback.
     */
    public interface ExceptionCallback {
        void onException(AbsException exception);
    }
}
