package com.galvonex.meeting.live.busi.ing.home.vm;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.List;
import java.util.Set;

/**
 * Everyone of a live broadcast: its creator, this user (the provider), the people in it and those
 * invited. The boolean answers tell whether the count changed or the person was new.
 */
public interface IAllPeople {
    boolean setCreator(LivePerson creator);

    boolean setProvider(LivePerson provider);

    void setOnlinePeople(List<LivePerson> people);

    boolean addOnline(LivePerson person);

    boolean removeOnline(LivePerson person);

    /** How many are in the broadcast, the creator and this user included. */
    int getCount();

    void setInviteeIds(List<String> inviteeIds);

    void addInviteeIds(List<String> inviteeIds);

    void setInvitees(List<LivePerson> invitees);

    void addInvitees(List<LivePerson> invitees);

    void removeInvitees(Set<LivePerson> removed);
}
