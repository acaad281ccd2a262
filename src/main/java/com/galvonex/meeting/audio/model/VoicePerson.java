package com.galvonex.meeting.audio.model;

import com.galvonex.meeting.audio.home.status.RemotePersonStatus;

/**
 * A member tile of the voice meeting grid: the person, their status and their last volume.
 */
public class VoicePerson {
    private final AudioPersonStatus personStatus;
    private RemotePersonStatus status;
    private int volume;

    public VoicePerson(AudioPersonStatus personStatus, RemotePersonStatus status) {
        this.personStatus = personStatus;
        this.status = status;
        this.volume = getDefaultVolume();
    }

    public AudioPersonStatus getPersonStatus() {
        return personStatus;
    }

    public RemotePersonStatus getStatus() {
        return status;
    }

    public void setStatus(RemotePersonStatus status) {
        this.status = status;
    }

    public boolean isOnline() {
        return status != RemotePersonStatus.STATUS_OFFLINE;
    }

    public boolean isSpeaking() {
        return status == RemotePersonStatus.STATUS_SPEAK;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getDefaultVolume() {
        return 0;
    }
}
