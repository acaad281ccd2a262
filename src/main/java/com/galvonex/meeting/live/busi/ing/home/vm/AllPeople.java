package com.galvonex.meeting.live.busi.ing.home.vm;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the people of a live broadcast in sets; LivePerson equality (by id) decides who is the
 * same, so the creator and this user are counted once whether or not the server lists them.
 */
public class AllPeople implements IAllPeople {
    private final Set<LivePerson> online = new LinkedHashSet<>();
    private final Set<String> inviteeIds = new LinkedHashSet<>();
    private final Set<LivePerson> invitees = new LinkedHashSet<>();
    private LivePerson creator;
    private LivePerson provider;

    @Override
    public boolean setCreator(LivePerson creator) {
        int before = getCount();
        this.creator = creator;
        return getCount() != before;
    }

    @Override
    public boolean setProvider(LivePerson provider) {
        int before = getCount();
        this.provider = provider;
        return getCount() != before;
    }

    @Override
    public void setOnlinePeople(List<LivePerson> people) {
        online.clear();
        if (people != null) {
            online.addAll(people);
        }
    }

    @Override
    public boolean addOnline(LivePerson person) {
        return online.add(person);
    }

    @Override
    public boolean removeOnline(LivePerson person) {
        return online.remove(person);
    }

    @Override
    public int getCount() {
        Set<LivePerson> all = new LinkedHashSet<>(online);
        if (creator != null) {
            all.add(creator);
        }
        if (provider != null) {
            all.add(provider);
        }
        return all.size();
    }

    @Override
    public void setInviteeIds(List<String> ids) {
        inviteeIds.clear();
        addInviteeIds(ids);
    }

    @Override
    public void addInviteeIds(List<String> ids) {
        if (ids != null) {
            inviteeIds.addAll(ids);
        }
    }

    @Override
    public void setInvitees(List<LivePerson> people) {
        invitees.clear();
        addInvitees(people);
    }

    @Override
    public void addInvitees(List<LivePerson> people) {
        if (people != null) {
            invitees.addAll(people);
        }
    }

    @Override
    public void removeInvitees(Set<LivePerson> removed) {
        invitees.removeAll(removed);
        for (LivePerson person : removed) {
            inviteeIds.remove(person.getUid());
        }
    }
}
