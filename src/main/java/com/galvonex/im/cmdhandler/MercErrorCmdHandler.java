/*
 * Handles the "merc_error" command. On error code 1 it marks the IM connection as logged out and
 * logs in again; any other code is ignored.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.galvonex.im.command.AbsCmdHandler;
import com.galvonex.im.command.ImConnectionManager;

import org.json.JSONObject;

public class MercErrorCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        try {
            int code = msgObj.optInt("code");
            // A missing code reads as 0, so only an explicit 1 reconnects.
            if (code == 1) {
                //重新连接
                ImConnectionManager.getInstance().setLoginState(false);
                ImConnectionManager.getInstance().login();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "merc_error";
    }
}
