package com.galvonex.imsdk.command.runner;

import android.text.TextUtils;

import com.galvonex.imsdk.push.PushManager;

import java.util.Map;

/**
 * Runs a set of upstream commands (command name to value) in the IM service: each goes up the push
 * link; entries without a name are skipped.
 */
public class CommandRunner {

    /** Returns how many commands were sent. */
    public int run(Map<String, String> commands) {
        if (commands == null) return 0;
        int sent = 0;
        for (Map.Entry<String, String> entry : commands.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) continue;
            PushManager.getInstance().sendCommand(entry.getKey(), entry.getValue());
            sent++;
        }
        return sent;
    }
}
