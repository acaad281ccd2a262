package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * chat: opens a chat with a person, as gotoChat does.
 */
public class ChatOperation extends OpenChatWithUser {
    public ChatOperation(Activity activity, Object... args) {
        super(activity);
    }
}
