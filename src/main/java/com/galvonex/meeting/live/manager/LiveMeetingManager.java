package com.galvonex.meeting.live.manager;

import com.galvonex.meeting.init.live.LiveInfoAdapter;
import com.galvonex.meeting.init.live.LiveNavigatorAdapter;
import com.galvonex.meeting.init.live.LiveStateAdapter;

/**
 * What the live module asks of the app, set once at start: the state of other meetings, the
 * app's pages and the app's information.
 */
public class LiveMeetingManager {
    private static final LiveMeetingManager INSTANCE = new LiveMeetingManager();

    private LiveStateAdapter stateAdapter;
    private LiveNavigatorAdapter navigatorAdapter;
    private LiveInfoAdapter infoAdapter;

    public static LiveMeetingManager getInstance() {
        return INSTANCE;
    }

    public LiveMeetingManager setStateAdapter(LiveStateAdapter stateAdapter) {
        this.stateAdapter = stateAdapter;
        return this;
    }

    public LiveMeetingManager setNavigatorAdapter(LiveNavigatorAdapter navigatorAdapter) {
        this.navigatorAdapter = navigatorAdapter;
        return this;
    }

    public LiveMeetingManager setInfoAdapter(LiveInfoAdapter infoAdapter) {
        this.infoAdapter = infoAdapter;
        return this;
    }
}
