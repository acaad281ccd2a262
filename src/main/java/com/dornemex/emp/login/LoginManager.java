package com.dornemex.emp.login;

import android.app.Activity;

import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.contact.login.LoginSessionManager;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.google.gson.Gson;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a sign-in: the stored account and password are sent, and the listener is told of the
 * reply (a refusal with its data) and, once the session is kept, takes the login over.
 */
public final class LoginManager {

    private LoginManager() {
    }

    public static abstract class LoginListener {

        /** true when the listener performs the login itself. */
        public boolean onLoginReady() {
            return false;
        }

        /** true when the listener has handled the reply. */
        public boolean onResponse(Response response) {
            return false;
        }

        /** true when the listener shows its own loading state during the login. */
        public boolean isLoading() {
            return false;
        }
    }

    /**
     * Signs the stored account in with its stored password. On success the session (open token,
     * user, company) is kept by LoginSessionManager and the listener takes over (onLoginReady); the
     * listener sees the reply either way (onResponse).
     */
    public static void login(Activity activity, String type, final LoginListener listener) {
        if (listener == null) {
            return;
        }
        PasswordLoginRequest request = new PasswordLoginRequest(new Response.ResponseCallback<BaseLoginRequest.LoginResult>() {
            @Override
            protected void onSuccess(BaseLoginRequest.LoginResult result) {
                if (result != null) {
                    LoginSessionManager session = LoginSessionManager.getInstance();
                    session.saveLoginInfo(result);
                    session.saveToken(result);
                    session.saveCompanyInfo(result);
                }
                listener.onResponse(Response.success(result));
                listener.onLoginReady();
            }

            @Override
            protected void onFail(NetworkException error) {
                // a refusal's data goes with it (a not-activated account's activeToken)
                listener.onResponse(Response.error(error, error instanceof ServerException ? new Gson().fromJson(
                        ((ServerException) error).getErrorData(), BaseLoginRequest.LoginResult.class) : null));
            }
        });
        request.userName = AppPrefs.stripEnvPrefix(UserSettings.getLoginAccount());
        request.passWord = FlagPrefs.getPassword();
        request.accountType = type;
        NetworkManager.getInstance().sendRequest(request);
    }

    /** The account and password sign-in; its reply is the signed-in account with its open token. */
    static class PasswordLoginRequest extends BaseLoginRequest {
        String userName;
        String passWord;
        String accountType;

        PasswordLoginRequest(Response.ResponseCallback<LoginResult> callback) {
            super(UrlUtils.buildUrl("openaccess/user/login"), callback);
        }

        @Override
        public String getPureJSON() throws JSONException {
            return new JSONObject().put("userName", userName).put("passWord", passWord)
                    .put("accountType", accountType).toString();
        }
    }
}
