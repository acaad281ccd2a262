package com.dornemex.emp.login;

import android.app.Activity;

import com.galvonex.networksdk.network.Response;

/**
 * Starts a sign-in. The listener gets onLoginReady once the account type is known; when it does
 * not take the login over (returns false), the manager has nothing to send and reports a failed
 * Response through onResponse.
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

    public static void login(Activity activity, String type, LoginListener listener) {
        if (listener == null) {
            return;
        }
        if (!listener.onLoginReady()) {
            listener.onResponse(Response.error(
                    new com.galvonex.networksdk.exception.NetworkException("no login for account type " + type)));
        }
    }
}
