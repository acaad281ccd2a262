/*
 * Handles the "appSub" command by passing the server's lastUpdateTime to AppLauncher, which
 * decides whether the app list must be reloaded.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.util.AppLauncher;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class AppSubCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        // A missing lastUpdateTime arrives as an empty string rather than null.
        AppLauncher.checkAppListVersion(msgObj.optString("lastUpdateTime"));
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "appSub";
    }
}
