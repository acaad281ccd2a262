/*
 * Carries a user id and network id, parsed from a launch URI, through login to a possible network
 * switch. handleIntent clears old state and reads the userId and eid query parameters. When a
 * valid token exists it switches at once; otherwise it opens LoginActivity on the phone login
 * fragment and keeps both ids. After sign-in, handleContext uses the kept ids. Every path through
 * handleNetworkSwitch and handleContext ends by clearing both ids, so the ids from one link are
 * acted on at most once.
 */
package com.galvonex.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;

public class DeepLinkLoginHelper {

    private String userId;
    private String networkId;

    /**
     * Lazily created by the synchronized getInstance. The same instance holds the ids between
     * handleIntent and the later handleContext call.
     */
    private static DeepLinkLoginHelper instance = null;

    synchronized public static DeepLinkLoginHelper getInstance() {
        if (instance == null) {
            instance = new DeepLinkLoginHelper();
        }
        return instance;
    }

    /**
     * A switch happens only when the link's user matches the signed-in user by either stored id,
     * and the link's network differs from both the current network id and the user's open_eid.
     * Callers reach this only with both ids non-empty. Returns whether a switch was started.
     */
    private boolean handleNetworkSwitch(Context context) {
        boolean switched = false;
        if (userId != null && (userId.equals(Me.get().getUserId()) || userId.equals(UserSettings.getWbUserId()))) {
            if (!networkId.equals(UserSettings.getNetworkId()) && !networkId.equals(Me.get().open_eid)) {
                AppNavigator.switchCompany(context, networkId);
                switched = true;
            }
        }

        reset();
        return switched;
    }


    public boolean handleIntent(Activity activity) {
        // Clears ids left over from an earlier link before reading the new one.
        reset();

        if (activity == null) {
            return false;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }

        String dataString = intent.getDataString();
        if (dataString == null) {
            return false;
        }

        userId = SchemeRouter.getUriParam(dataString, "userId");
        networkId = SchemeRouter.getUriParam(dataString, "eid");

        // With a token, the result is whether a switch started. Without one, the login screen
        // opens and true is returned while the ids stay set for handleContext.
        if (!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(networkId)) {
            if (AccountHelper.hasValidToken()) {
                return handleNetworkSwitch(activity);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                AppNavigator.startActivityWithBundle(activity, LoginActivity.class, bundle);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Called after sign-in. With no pending ids it returns false and only clears state.
     */
    public boolean handleContext(Context cxt) {
        boolean result = false;
        if (!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(networkId)) {
            result = handleNetworkSwitch(cxt);
        }
        reset();
        return result;
    }

    public void reset() {
        userId = null;
        networkId = null;
    }

}
