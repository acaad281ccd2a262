/*
 * Registers the "presence" command name; both dispatch and cancel do nothing, so presence pushes
 * are accepted and dropped.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.galvonex.im.command.CmdHandler;

import org.json.JSONObject;

public class PresenceCmdHandler implements CmdHandler {

    @Override
    public void dispatch(JSONObject dataObj) {

    }

    @NonNull
    @Override
    public String getCmdName() {
        return "presence";
    }

    @Override
    public void cancel() {

    }
}
