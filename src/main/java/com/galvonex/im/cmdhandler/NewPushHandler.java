/*
 * Reuses every step of PushHandler under the command name "newPush", which also becomes its ack's
 * "cmd" value.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

public class NewPushHandler extends PushHandler {


    @NonNull
    @Override
    public String getCmdName() {
        return "newPush";
    }

}
