package com.galvonex.meeting.live.busi.ing.home.vm;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each person's state in the order they came. A request or invitation waits 25 s (as long as
 * a guest waits for an answer): an unanswered request is then over, an invitation not taken up
 * counts as busy and is dropped.
 */
public class ConnectPeople implements IConnectPeople {
    static final int REQUEST = 0;
    static final int INVITED = 1;
    static final int CONNECTED = 2;
    static final int OVER = 3;
    private static final long WAIT_MILLIS = 25000L;

    private final Map<LivePerson, Integer> states = new LinkedHashMap<>();
    private final Map<LivePerson, Runnable> waits = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxConnectCount = LiveCtoModel.DEFAULT_CONNECT_COUNT;
    private OnBusyListener onBusyListener;

    @Override
    public void setOnBusyListener(OnBusyListener listener) {
        onBusyListener = listener;
    }

    @Override
    public void setMaxConnectCount(int maxConnectCount) {
        this.maxConnectCount = maxConnectCount;
    }

    @Override
    public boolean canConnect(LivePerson person) {
        if (is(person, CONNECTED) || is(person, INVITED)) {
            return true;
        }
        int taken = 0;
        for (Integer state : states.values()) {
            if (state == CONNECTED || state == INVITED) {
                taken++;
            }
        }
        return taken < maxConnectCount;
    }

    @Override
    public void addRequest(LivePerson person) {
        if (is(person, CONNECTED) || is(person, INVITED)) {
            return;
        }
        set(person, REQUEST);
        waitFor(person);
    }

    @Override
    public void addInvited(LivePerson person) {
        if (is(person, CONNECTED)) {
            return;
        }
        set(person, INVITED);
        waitFor(person);
    }

    @Override
    public boolean addConnected(LivePerson person) {
        if (is(person, CONNECTED)) {
            return false;
        }
        stopWaiting(person);
        set(person, CONNECTED);
        return true;
    }

    @Override
    public boolean removeConnected(LivePerson person) {
        if (!is(person, CONNECTED)) {
            return false;
        }
        states.remove(person);
        return true;
    }

    @Override
    public void remove(LivePerson person) {
        stopWaiting(person);
        states.remove(person);
    }

    @Override
    public boolean ignoreRequest(LivePerson person) {
        return removeIf(person, REQUEST);
    }

    @Override
    public boolean ignoreOver(LivePerson person) {
        return removeIf(person, OVER);
    }

    @Override
    public boolean updateOnline(List<LivePerson> online) {
        Set<LivePerson> here = new HashSet<>(online);
        boolean changed = false;
        Iterator<LivePerson> iterator = states.keySet().iterator();
        while (iterator.hasNext()) {
            LivePerson person = iterator.next();
            if (!here.contains(person)) {
                stopWaiting(person);
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        waits.clear();
        states.clear();
    }

    private boolean is(LivePerson person, int state) {
        Integer now = states.get(person);
        return now != null && now == state;
    }

    private void set(LivePerson person, int state) {
        // Removed first so the entry holds the latest LivePerson (equal by id) at its new place.
        states.remove(person);
        states.put(person, state);
    }

    private boolean removeIf(LivePerson person, int state) {
        if (!is(person, state)) {
            return false;
        }
        stopWaiting(person);
        states.remove(person);
        return true;
    }

    private void waitFor(final LivePerson person) {
        stopWaiting(person);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                waits.remove(person);
                if (is(person, REQUEST)) {
                    states.put(person, OVER);
                } else if (is(person, INVITED)) {
                    states.remove(person);
                    if (onBusyListener != null) {
                        onBusyListener.onBusy(person);
                    }
                }
            }
        };
        waits.put(person, timeout);
        handler.postDelayed(timeout, WAIT_MILLIS);
    }

    private void stopWaiting(LivePerson person) {
        Runnable timeout = waits.remove(person);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
    }
}
