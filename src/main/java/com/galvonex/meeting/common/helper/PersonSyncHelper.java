package com.galvonex.meeting.common.helper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.provider.PersonDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the people of a meeting through the host's person source (cache first, then the
 * server) and hands them on as LivePersons; a person the host does not know comes without details.
 * After clear, look-ups still on their way are dropped.
 */
public class PersonSyncHelper {
    private int generation;

    public interface PersonCallback {
        void onLoaded(LivePerson livePerson);
    }

    public interface PersonListCallback {
        void onLoaded(List<LivePerson> livePersons);
    }

    public void fetchPerson(final String userId, final PersonCallback callback) {
        PersonDataSource source = MeetingContextHolder.getInstance().getPersonProvider();
        if (source == null) {
            callback.onLoaded(new LivePerson(userId, null));
            return;
        }
        final int asked = generation;
        source.fetchPerson(userId, new PersonDataSource.PersonCallback() {
            @Override
            public void onPerson(PersonDetail person) {
                if (asked == generation) {
                    callback.onLoaded(new LivePerson(userId, person));
                }
            }
        });
    }

    public void loadPerson(String userId, PersonCallback callback) {
        fetchPerson(userId, callback);
    }

    /** A list the server left out counts as empty. */
    public void loadPeople(List<String> userIds, PersonListCallback callback) {
        fetchPersons(userIds != null ? userIds : new ArrayList<String>(), callback);
    }

    /** Drops the answers of the look-ups still on their way. */
    public void clear() {
        generation++;
    }

    /** All of userIds, in their order, once each has been looked up. */
    public void fetchPersons(final List<String> userIds, final PersonListCallback callback) {
        final LivePerson[] found = new LivePerson[userIds.size()];
        if (found.length == 0) {
            callback.onLoaded(new ArrayList<LivePerson>());
            return;
        }
        final int[] left = {found.length};
        for (int i = 0; i < found.length; i++) {
            final int index = i;
            fetchPerson(userIds.get(i), new PersonCallback() {
                @Override
                public void onLoaded(LivePerson livePerson) {
                    found[index] = livePerson;
                    if (--left[0] == 0) {
                        List<LivePerson> list = new ArrayList<>();
                        for (LivePerson p : found) {
                            list.add(p);
                        }
                        callback.onLoaded(list);
                    }
                }
            });
        }
    }
}
