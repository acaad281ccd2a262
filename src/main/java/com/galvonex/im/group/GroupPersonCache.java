package com.galvonex.im.group;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.im.group.event.PersonCacheUpdatedEvent;
import com.melvenix.android.util.EventBusProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The other person of each one-to-one chat, by group id, for the chat lists. A miss is loaded in
 * the background from the group's participants; when it arrives a PersonCacheUpdatedEvent asks
 * the lists to bind again.
 */
public class GroupPersonCache {

    private static final GroupPersonCache instance = new GroupPersonCache();

    private final Map<String, PersonDetail> persons = new ConcurrentHashMap<>();
    private final Set<String> loading = ConcurrentHashMap.newKeySet();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();

    public static GroupPersonCache getInstance() {
        return instance;
    }

    public PersonDetail getPerson(String groupId) {
        return groupId == null ? null : persons.get(groupId);
    }

    /** Queues the group's person for loading, once while it loads. */
    public void add(final String groupId) {
        if (groupId == null || persons.containsKey(groupId) || !loading.add(groupId)) return;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PersonDetail> participants = Cache.loadGroupParticipants(groupId);
                    if (participants != null && !participants.isEmpty() && participants.get(0) != null) {
                        persons.put(groupId, participants.get(0));
                        EventBusProvider.postOnMainThread(new PersonCacheUpdatedEvent());
                    }
                } finally {
                    loading.remove(groupId);
                }
            }
        });
    }

    public void clear() {
        persons.clear();
    }
}
