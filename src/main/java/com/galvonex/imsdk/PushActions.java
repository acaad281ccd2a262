package com.galvonex.imsdk;

import com.zennonia.yzj.R;

/**
 * Reasons for a reconnect of the push link, as the string resources that are logged for them.
 */
public class PushActions {

    public static class ActionType {
        public static final int server_restart = R.string.im_push_action_server_restart;
        public static final int tips_server = R.string.im_push_action_tips_server;
        public static final int data_change = R.string.im_push_action_data_change;
        public static final int time_changed = R.string.im_push_action_time_changed;
    }
}
