/*
 * Describes one entry in an event's repeat list. It has its own numeric repeat id plus an event
 * id, title, description, start and end strings, and a reminder list shaped like the one in
 * AgendaEventBean. It only stores values. The description can be set and read, but no other code
 * in this class uses it.
 */
package com.galvonex.agenda.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class DuplicationBean implements IProguardKeeper {
    /**
     * Because this is a primitive int, an id that was never set reads as 0. A zero id cannot be
     * told apart from an unset one.
     */
    private int repeatId;
    private String startDate;
    private String endDate;
    private String title;
    private String eventId;
    /**
     * Has the same element type and the same lack of checks as AgendaEventBean.reminderTimes. Null
     * and empty are both possible.
     */
    private List<Integer> reminderTimes;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventId() {
        return eventId;
    }

    public List<Integer> getReminderTimes() {
        return reminderTimes;
    }

    public int getRepeatId() {
        return repeatId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setReminderTimes(List<Integer> reminderTimes) {
        this.reminderTimes = reminderTimes;
    }

    public void setRepeatId(int repeatId) {
        this.repeatId = repeatId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
