package com.galvonex.meeting.common.list;

import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.service.api.MeetingListProvider;
import com.galvonex.meeting.common.session.IMeetingSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The running meetings of every registered kind, loaded off the main thread; refresh loads them
 * again, removeRoom drops one that is known to be over.
 */
public class MeetingListManager {
    private static final MeetingListManager INSTANCE = new MeetingListManager();

    private List<AbsMeetingItem> items = Collections.emptyList();
    private IMeetingSession current;

    public static MeetingListManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<AbsMeetingItem> getItems() {
        return items;
    }

    public synchronized IMeetingSession getCurrent() {
        return current;
    }

    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "MeetingListManager").start();
    }

    /** Loads every kind's list now, on the calling thread. */
    public void load() {
        List<AbsMeetingItem> all = new ArrayList<>();
        IMeetingSession now = null;
        for (MeetingListProvider provider : MeetingContextHolder.getInstance().getListProviders()) {
            MeetingListProvider.MeetingListResult result = provider.loadMeetingItems(true);
            all.addAll(result.getItems());
            if (now == null) {
                now = result.getCurrent();
            }
        }
        synchronized (this) {
            items = all;
            current = now;
        }
    }

    public synchronized void removeRoom(String roomId) {
        List<AbsMeetingItem> copy = new ArrayList<>(items);
        for (Iterator<AbsMeetingItem> it = copy.iterator(); it.hasNext(); ) {
            if (roomId != null && roomId.equals(it.next().getRoomId())) {
                it.remove();
            }
        }
        items = copy;
    }
}
