package com.galvonex.meeting.live.busi.ing.helper;

import com.galvonex.meeting.live.request.model.LiveCtoModel;

/**
 * The live broadcast the user is in, while it runs (also with its screen closed).
 */
public class LiveIngHelper {
    private static final LiveIngHelper INSTANCE = new LiveIngHelper();

    private LiveCtoModel liveCtoModel;
    private boolean creator;

    public static LiveIngHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void set(LiveCtoModel liveCtoModel, boolean creator) {
        this.liveCtoModel = liveCtoModel;
        this.creator = creator;
    }

    public synchronized LiveCtoModel getLiveCtoModel() {
        return liveCtoModel;
    }

    public synchronized boolean isCreator() {
        return creator;
    }

    public synchronized void clear() {
        liveCtoModel = null;
        creator = false;
    }
}
