/*
 * Event message type; reset posts a new instance with state 0 through EventBusProvider on the main
 * thread.
 */
package com.melvenix.android.data;

import com.melvenix.android.util.EventBusProvider;

public class StateReset {
    public int state;
    
    public static void reset() {
        StateReset msg = new StateReset();
        msg.state = 0;
        EventBusProvider.postOnMainThread(msg);
    }
}
