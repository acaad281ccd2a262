/*
 * Handles the "auth" command result and acts only on a failed authentication with error code 2. It
 * stops push, sends the user back to the home screen with the server's error text, and tells
 * ModuleManager about a user-state change built from the current Me profile. It then cancels IM
 * work and schedules a delayed task that disconnects, resets the port and kills the process.
 * dispatch does all the work; cancel does nothing.
 */
package com.galvonex.im.cmdhandler;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.push.PushUtils;
import com.melvenix.android.util.AppNavigator;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.im.command.CmdHandler;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.module.sdk.ModuleManager;
import com.galvonex.module.sdk.data.UserWrapper;

import org.json.JSONObject;

public class AuthCmdHandler implements CmdHandler {
    @Override
    public void dispatch(JSONObject dataObj) {
        boolean success = dataObj.optBoolean("success");
        int code = dataObj.optInt("errorCode");
        // Any other result, including success or a different error code, is ignored.
        if (!success && code == 2) {
            boolean clearIm = false;
            JSONObject data = dataObj.optJSONObject("data");
            if (data != null) {
                // erase defaults to false when data or the flag is missing, and is passed on as
                // the flag that decides whether IM data is cleared on kick-out.
                clearIm = data.optBoolean("erase");
            }
            String error = dataObj.optString("error");
            PushUtils.stopPush(MelvenixApplication.getContext());

            AppNavigator.kickOutToHome(MelvenixApplication.getContext(), error, clearIm);
            // 500毫秒之后杀掉主进程
            MelvenixApplication.mainHandler.postAtTime(new Runnable() {

                @Override
                public void run() {
                    ImConnectionManager.getInstance().disconnect();
                    ImConnectionManager.getInstance().resetPort();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, Integer.valueOf(1), SystemClock.uptimeMillis() + 500);

            // The Me fields are read here, before the delayed kill, and the state is set to 153
            // before listeners are notified.
            UserWrapper userWrapper = new UserWrapper();
            userWrapper.setOpenId(Me.get().openId);
            userWrapper.setOid(Me.get().oId);
            userWrapper.setName(Me.get().name);
            userWrapper.setUserName(Me.get().userName);
            userWrapper.setEmail(Me.get().email);
            userWrapper.setState(153);
            ModuleManager.getInstance().notifyUserStateChanged(userWrapper);

            // This cancel runs right away, ahead of the delayed disconnect.
            ImConnectionManager.getInstance().cancelAll();
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "auth";
    }

    @Override
    public void cancel() {

    }
}
