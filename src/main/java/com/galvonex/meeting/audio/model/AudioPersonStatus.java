package com.galvonex.meeting.audio.model;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * One person of a voice meeting: the meeting account and the person's details.
 */
public class AudioPersonStatus {
    public String account;
    public PersonDetail personDetail;

    public AudioPersonStatus(String account, PersonDetail personDetail) {
        this.account = account;
        this.personDetail = personDetail;
    }
}
