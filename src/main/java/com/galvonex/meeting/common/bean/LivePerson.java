package com.galvonex.meeting.common.bean;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * A person in a live or video meeting: their account id, profile and presence ("ONLINE",
 * "OFFLINE", ...). Two entries are the same person when their ids match, whatever the status.
 */
public class LivePerson {
    public static final String STATUS_ONLINE = "ONLINE";
    public static final String STATUS_OFFLINE = "OFFLINE";

    private final String userId;
    private final PersonDetail personDetail;
    private final String status;

    public LivePerson(String userId, PersonDetail personDetail) {
        this(userId, personDetail, null);
    }

    public LivePerson(String userId, PersonDetail personDetail, String status) {
        this.userId = userId;
        this.personDetail = personDetail;
        this.status = status;
    }

    /** The same person with another status. */
    public LivePerson withStatus(String newStatus) {
        return new LivePerson(userId, personDetail, newStatus);
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return userId;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOnline() {
        return STATUS_ONLINE.equals(status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LivePerson)) {
            return false;
        }
        String other = ((LivePerson) o).userId;
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    @Override
    public String toString() {
        return "LivePerson{" + userId + "," + status + "}";
    }
}
