/*
 * Routes server commands to per-command handlers. The constructor registers one instance of each
 * handler, and onCommand parses the message text into JSON and hands it to the first handler whose
 * command name equals the command. cancelAll calls cancel on every registered handler. Commands
 * that match no handler are only logged as warnings.
 */
package com.galvonex.im.command;

import com.galvonex.im.cmdhandler.AddressBookCmdHandler;
import com.galvonex.im.cmdhandler.AppSubCmdHandler;
import com.galvonex.im.cmdhandler.AuthCmdHandler;
import com.galvonex.im.cmdhandler.ExitExtGroupCmdHandler;
import com.galvonex.im.cmdhandler.ExitGroupCmdHandler;
import com.galvonex.im.cmdhandler.ExtMessageCmdHandler;
import com.galvonex.im.cmdhandler.ExtMessageReadCmdHandler;
import com.galvonex.im.cmdhandler.ExtSystemMsgCmdHandler;
import com.galvonex.im.cmdhandler.MCloudParamCmdHandler;
import com.galvonex.im.cmdhandler.MercErrorCmdHandler;
import com.galvonex.im.cmdhandler.MessageCmdHandler;
import com.galvonex.im.cmdhandler.MessageReadCmdHandler;
import com.galvonex.im.cmdhandler.NewPushHandler;
import com.galvonex.im.cmdhandler.PresenceCmdHandler;
import com.galvonex.im.cmdhandler.PubAcctChangeCmdHandler;
import com.galvonex.im.cmdhandler.PushHandler;
import com.galvonex.imsdk.ImSdk;
import com.galvonex.imsdk.push.Logger;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令分发处理
 */
public class CmdDispatcher extends ImSdk.CmdObserver {

    /**
     * A HashSet, so iteration order is unspecified; if two handlers reported the same command
     * name, which one receives the command is not fixed.
     */
    private Set<CmdHandler> handlers;

    public CmdDispatcher() {
        handlers = new HashSet<>();
        handlers.add(new AddressBookCmdHandler());
        handlers.add(new AppSubCmdHandler());
        handlers.add(new AuthCmdHandler());
        handlers.add(new ExitExtGroupCmdHandler());
        handlers.add(new ExitGroupCmdHandler());
        handlers.add(new ExtMessageCmdHandler());
        handlers.add(new ExtMessageReadCmdHandler());
        handlers.add(new ExtSystemMsgCmdHandler());
        handlers.add(new MCloudParamCmdHandler());
        handlers.add(new MessageCmdHandler());
        handlers.add(new MessageReadCmdHandler());
        handlers.add(new PresenceCmdHandler());
        handlers.add(new PubAcctChangeCmdHandler());

        //异常
        handlers.add(new MercErrorCmdHandler());
        //push
        handlers.add(new PushHandler());
        // new push
        handlers.add(new NewPushHandler());
    }

    @Override
    public void onCommand(String cmd, String message) {
        try {
            // The message is parsed once, before matching, so malformed JSON is caught below and
            // reaches no handler, even for a known command.
            JSONObject jsonObject = new JSONObject(message);
            boolean result = false;
            for (CmdHandler handler : handlers) {
                // StringUtils.equals is null-safe; a null cmd matches no handler as long as
                // getCmdName never returns null.
                if (StringUtils.equals(cmd, handler.getCmdName())) {
                    handler.dispatch(jsonObject);
                    result = true;
                    // Stops at the first match, so a command is dispatched at most once.
                    break;
                }
            }
            if (!result) {
                Logger.warn("AllCmdObserver", "Unsupported message : " + message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelAll() {
        for (CmdHandler handler : handlers) {
            handler.cancel();
        }
    }

    /**
     * Accepts every command name, leaving unknown ones to the warning in onCommand.
     */
    @Override
    public boolean accept(String cmd) {
        return true;
    }

}
