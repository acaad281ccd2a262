/*
 * Reacts to the server's "addressbook" command by checking the pushed lastUpdateTime and, when
 * AppNavigator says the recent-contacts list is stale, asking AppNavigator to update it.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.AppNavigator;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class AddressBookCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        // optString yields an empty string when the key is absent, so shouldRefreshRecentContacts
        // decides what an empty time means.
        String lastUpdateTime = msgObj.optString("lastUpdateTime");
        if (AppNavigator.shouldRefreshRecentContacts(MelvenixApplication.getContext(), lastUpdateTime)) {
            AppNavigator.updateRecentContacts(MelvenixApplication.getContext());
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "addressbook";
    }
}
