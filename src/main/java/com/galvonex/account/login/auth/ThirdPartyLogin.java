/*
 * Signs a user in through the server's openaccess login path, either with account and password or
 * with WeChat ids, and reports the outcome through LoginCallback. From the request's onStart
 * callback, a background task stores the session, the user and the last-used account. When the
 * server asks for a bound phone, the partner ids go into static fields and the phone-binding
 * screen opens; a later successful login clears those fields through reset. The singleton also
 * holds the WeChat auth response, and its inner WeChatAuthProvider must be initialised with a
 * context before it can send the auth request.
 */
package com.galvonex.account.login.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.User;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galvonex.account.domain.LoginPersonTemp;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.account.login.dao.LoginDao;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.contact.login.LoginSessionManager;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.google.gson.Gson;

public class ThirdPartyLogin {

    /**
     * Process-wide values shared by all callers; reset clears them after a successful login.
     */
    public static String userId, name, photoUrl;
    /**
     * Filled from a bind-phone refusal so the sign-in after binding can send them; also cleared by
     * reset.
     */
    public static String thirdPartyUnionId, thirdPartyAccessToken, thirdPartyOpenId;

    private static ThirdPartyLogin instance;
    /**
     * Last WeChat auth response, or null; only SendAuth responses are kept.
     */
    private SendAuth.Resp wechatAuthResp;

    /**
     * A null argument is left out of the query, so a password login can pass null partner ids and
     * a partner login null account and password. With showLoading, the dialog opens here and is
     * dismissed on task error, on task success or on a server refusal.
     */
    public static void login(final Activity activity, String countryCode, String account, String password,
                             String unionId, String accessToken, String wechatOpenId,
                             final LoginCallback callback,
                             final boolean showLoading) {
        if (showLoading) {
            LoadingDialogManager.getInstance().showDialogWithMessage(activity, activity.getString(R.string.ext_453));
        }
        // The sign-in path with the account type (countryCode: "WECHAT" for a partner login) and the partner's ids
        Uri.Builder login = Uri.parse("openaccess/user/login").buildUpon();
        String[] names = {"accountType", "userName", "passWord", "unionId", "accessToken", "wechatOpenId"};
        String[] values = {countryCode, account, password, unionId, accessToken, wechatOpenId};
        // Pairs names[i] with values[i], so the two arrays must keep the same length and order.
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                login.appendQueryParameter(names[i], values[i]);
            }
        }
        AccountHelper.getInstance().sendRequestWithLoading(activity,
        UrlUtils.createServerUrl(null), "POST", login.toString(), null, null, null, new AccountHelper.ActionCallback() {
            @Override
            public void onStart() {
                // The remembered login name is the bound phone, or the bound email when no phone
                // is bound, passed through AppPrefs.stripEnvPrefix.
                String bindPhone = null;
                if (TextUtils.isEmpty(bindPhone)) {
                    bindPhone = UserSettings.getBindPhone();
                    if (TextUtils.isEmpty(bindPhone)) {
                        bindPhone = UserSettings.getBindEmail();
                    }
                }
                PreferenceStore.getInstance().putString("login_user_name", AppPrefs.stripEnvPrefix(bindPhone));
                final NetworkTask.FlowTask<Object> requestCallback = new NetworkTask.FlowTask<Object>(null) {
                    @Override
                    public void onError(int requestId, Object result, AbsException exception) {
                        if (showLoading) {
                            LoadingDialogManager.getInstance().dismissDialog();
                        }
                        if (callback!=null){
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void run(Object result, Context context) throws AbsException {
                        // The User and the session are both parsed from the same JSON that
                        // RoleInfoStore returns.
                        User user = new User(RoleInfoStore.getCurrentUserInfo());
                        // The session the server answered, kept as the login screen's sign-in keeps it.
                        BaseLoginRequest.LoginResult login = new Gson().fromJson(RoleInfoStore.getCurrentUserInfo(),
                                BaseLoginRequest.LoginResult.class);
                        LoginSessionManager.getInstance().saveSession(login);
                        UserSettings.saveUser(user);
                        RuntimeState.init();
                        RuntimeState.setUser(user);
                        if (!ListUtil.isEmpty(user.email)) {
                            LoginPersonTemp person = new LoginPersonTemp();
                            person.id = user.id;
                            person.name = user.email;
                            person.profile = user.profileImageUrl;
                            // Accounts that StringUtils2 rejects as invalid are not remembered.
                            if (!StringUtils2.isInvalidAccount(person.name)) {
                                LoginDao store = new LoginDao();
                                // Deleting and then inserting keeps one row for the id and name
                                // pair and refreshes its profile image.
                                if (store.query(person.id, person.name) != null) {
                                    store.delete(person.id, person.name);
                                }
                                store.insert(person);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int requestId, Object result) {
                        if (showLoading) {
                            LoadingDialogManager.getInstance().dismissDialog();
                        }
                        if (callback!=null){
                            // The callback runs before reset, so it can still read the static
                            // partner fields; after reset, they and the auth response are null.
                            callback.onSuccess();
                        }
                        ThirdPartyLogin.reset();
                    }
                };
                final NetworkTask loginTask = NetworkTask.getInstance();
                loginTask.getTaskManager().execute(requestCallback, activity);
            }

            @Override
            public void onResponseError(Response response) {
                if (showLoading) {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
                if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_THIRD_BIND_PHONE) {
                    // The partner's ids come in the refusal's data; the sign-in after the binding sends them.
                    BaseLoginRequest.LoginResult result = new Gson().fromJson(((ServerException) response.getError())
                            .getErrorData(), BaseLoginRequest.LoginResult.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_activity_from", "activity_login_third");
                    // result is null when the error carries no data; the binding screen then opens
                    // without partner extras, and the static ids keep their earlier values.
                    if (result != null) {
                        thirdPartyUnionId = result.unionId;
                        thirdPartyAccessToken = result.access_token;
                        thirdPartyOpenId = result.wechatOpenId;
                        bundle.putString("intent_activity_3rd_wechat_unionid", result.unionId);
                        bundle.putString("intent_activity_3rd_wechat_accessToken", result.access_token);
                        bundle.putString("intent_activity_3rd_wechat_wechatOpenId", result.wechatOpenId);
                    }
                    // Starts the binding screen as a new task; only a StartActivity host is
                    // finished afterwards.
                    AppNavigator.startActivityWithBundleNewTask(activity, MobileBindInputActivity.class, bundle);
                    if (activity instanceof StartActivity) {
                        activity.finish();
                    }
                } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_NO_ENTERPRISE) {
                    // On a no-enterprise refusal, the login-succeeded broadcast goes out and the
                    // user is routed on, and the callback is not told.
                    Intent intent = new Intent("com.dornemex.xt.login_succeed");
                    activity.sendBroadcast(intent);
                    AppNavigator.routeAfterLogin(activity);
                } else {
                    if (callback!=null){
                        callback.onResponse(response);
                    }
                }
            }
        });
    }

    /**
     * 获取单例
     */
    public synchronized static ThirdPartyLogin getInstance() {
        // Created on the first call; synchronized so concurrent first calls share one instance.
        if (instance == null) {
            instance = new ThirdPartyLogin();
        }
        return instance;
    }

    /**
     * Clears all six static fields and the stored auth response; in the shown code it runs only
     * after a successful login.
     */
    private static void reset() {
        userId = null;
        name = null;
        photoUrl = null;
        thirdPartyUnionId = null;
        thirdPartyAccessToken = null;
        thirdPartyOpenId = null;
        getInstance().setAuthResp(null);
    }

    /**
     * A null argument clears the stored response; any response other than SendAuth.Resp returns
     * early and leaves the stored one unchanged.
     */
    public void setAuthResp(BaseResp baseResp) {
        SendAuth.Resp resp = null;
        if (baseResp == null) {
            resp = null;
        } else if (baseResp instanceof SendAuth.Resp) {
            resp = (SendAuth.Resp) baseResp;
        } else {
            return;
        }
        wechatAuthResp = resp;
    }

    public SendAuth.Resp getAuthResp() {
        return wechatAuthResp;
    }

    /**
     * Only AUTH_OF_WECHAT (1) yields a provider, and any other type gives null; the provider is an
     * inner class tied to this instance.
     */
    public AuthProvider createAuthProvider(int type) {
        switch (type) {
            case AuthProvider.AUTH_OF_WECHAT:
                return new WeChatAuthProvider();
        }
        return null;
    }

    /**
     * Holds the WeChat API object created in init; execute and cancel do nothing with it until
     * init has run.
     */
    private class WeChatAuthProvider extends AuthProvider {
        private IWXAPI wxApi;

        @Override
        public boolean init(Context context) {
            // Registration happens only when the WeChat app is installed; otherwise a toast is
            // shown and false is returned, leaving wxApi created but unregistered.
            wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
            if (wxApi.isWXAppInstalled()) {
                wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                return true;
            } else {
                ToastUtils.showToast(context, context.getString(R.string.toast_56));
                return false;
            }
        }

        /**
         * Sends the request and returns null; the answer arrives separately and is kept only
         * through setAuthResp.
         */
        @Override
        public Object execute() {
            return sendAuthRequest();
        }

        /**
         * Unregisters the app if init ran, drops the stored response, and always returns true.
         */
        @Override
        public boolean cancel() {
            if (wxApi != null) {
                wxApi.unregisterApp();
            }
            ThirdPartyLogin.getInstance().setAuthResp(null);
            return true;
        }

        public SendAuth.Resp sendAuthRequest() {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; WeChat echoes the state value in its response, so the
            // response can be matched to this account login.
            req.scope = "snsapi_userinfo";
            req.state = AuthProvider.AUTH_STATE_MELVENIX_ACCOUNT;
            if (wxApi != null) {
                wxApi.sendReq(req);
            }
            return null;
        }

    }

    /**
     * init must precede execute; T is the result type execute returns, which is null for WeChat.
     */
    public abstract class AuthProvider<T> {
        public static final int AUTH_OF_WECHAT = 1;
        public static final String AUTH_STATE_MELVENIX_ACCOUNT = "melvenix_wechat_account";

        public abstract boolean init(Context context);

        public abstract T execute();

        public abstract boolean cancel();

    }

    /**
     * onSuccess fires after the user is stored, and onFailure on a task error. onResponse covers
     * refusals other than bind-phone and no-enterprise.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();

        void onResponse(Response response);
    }
}
