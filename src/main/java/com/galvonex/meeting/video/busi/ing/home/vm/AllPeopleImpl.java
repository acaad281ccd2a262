/*
 * Keeps the meeting roster as the local user plus two sets, online and offline, and tags each
 * stored person with an ONLINE or OFFLINE status through withStatus. Single arrivals and
 * departures move one person between the sets. Full server snapshots replace one set and pull the
 * same people out of the other. Removal by user id clears matching entries from both sets, and
 * getAll flattens the whole state into one list for display.
 */
package com.galvonex.meeting.video.busi.ing.home.vm;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AllPeopleImpl implements AllPeople {
    private Set<LivePerson> onlineSet = new HashSet<>();
    private Set<LivePerson> offlineSet = new HashSet<>();
    private LivePerson self;

    @Override
    public void addOnline(LivePerson livePerson) {
        offlineSet.remove(livePerson);
        onlineSet.add(livePerson.withStatus("ONLINE"));
    }

    @Override
    public void setSelf(LivePerson livePerson) {
        self = livePerson.withStatus("ONLINE");
    }

    @Override
    public void addOffline(List<LivePerson> livePersons) {
        for (LivePerson item : livePersons) {
            offlineSet.add(item.withStatus("OFFLINE"));
        }
    }

    @Override
    public void resetOnline(List<LivePerson> livePersons) {
        // Self is removed from the caller's list itself, so the list passed in is changed. People
        // still in the offline set who are absent from this list stay offline.
        onlineSet.clear();
        livePersons.remove(self);
        offlineSet.removeAll(livePersons);
        for (LivePerson livePerson : livePersons) {
            onlineSet.add(livePerson.withStatus("ONLINE"));
        }
    }

    @Override
    public void resetOffline(List<LivePerson> livePersons) {
        offlineSet.clear();
        livePersons.remove(self);
        onlineSet.removeAll(livePersons);
        for (LivePerson livePerson : livePersons) {
            offlineSet.add(livePerson.withStatus("OFFLINE"));
        }
    }

    @Override
    public List<LivePerson> getAll() {
        List<LivePerson> all = new ArrayList<>();
        // The order is self first, then online, then offline; HashSet gives no fixed order inside
        // each group.
        all.add(self);
        all.addAll(onlineSet);
        all.addAll(offlineSet);
        return all;
    }

    @Override
    public void moveToOffline(LivePerson livePerson) {
        onlineSet.remove(livePerson);
        offlineSet.add(livePerson.withStatus("OFFLINE"));
    }

    @Override
    public void remove(List<String> userIds) {
        Iterator<LivePerson> iterator = offlineSet.iterator();
        while (iterator.hasNext()) {
            LivePerson item = iterator.next();
            if (userIds.contains(item.getUserId())) {
                iterator.remove();
            }
        }
        iterator = onlineSet.iterator();
        while (iterator.hasNext()) {
            LivePerson item = iterator.next();
            if (userIds.contains(item.getUserId())) {
                iterator.remove();
            }
        }
    }
}
