package com.galvonex.meeting.video.busi.ing.home.vm;

import com.galvonex.meeting.common.bean.LivePerson;

import java.util.List;

/** Everyone of a video meeting: the user, the people online and the people invited or gone. */
public interface AllPeople {
    void addOnline(LivePerson livePerson);

    void setSelf(LivePerson livePerson);

    void addOffline(List<LivePerson> livePersons);

    void resetOnline(List<LivePerson> livePersons);

    void resetOffline(List<LivePerson> livePersons);

    List<LivePerson> getAll();

    void moveToOffline(LivePerson livePerson);

    void remove(List<String> userIds);
}
