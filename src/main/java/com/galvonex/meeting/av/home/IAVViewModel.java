package com.galvonex.meeting.av.home;

import android.content.Intent;

/** What a live or video meeting screen asks of its view model. */
public interface IAVViewModel {
    /** Leaves the meeting (the creator ends it). */
    void close();

    boolean isCreator();

    /** Signs in to the AV engine and enters the room. */
    void loginAndJoin();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Reads the state again from the running session (back from the floating window). */
    void refresh();

    /** The heartbeat says people changed. */
    void update();

    /** Minimises the meeting to its floating ball, at left/top: it goes on when the screen goes. */
    void minimize(boolean clickWidget, int left, int top);

}
