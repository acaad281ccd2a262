/*
 * Event describing a person selection by id and detail object, plus an int type and a list
 * position; position starts at -1 until setPosition, and the no-argument constructor leaves id and
 * detail null.
 */
package com.melvenix.android.event;

import com.dornemex.eas.eclite.model.PersonDetail;

public class PersonSelectEvent {
    private int position = -1;
    /**
     * Public field shared with getType and setType, so direct writes and the accessors see one
     * value; it defaults to 0.
     */
    public int Type;
    public PersonDetail personDetail;
    public String personId;

    public PersonSelectEvent(String personId, PersonDetail personDetail) {
        this.personId = personId;
        this.personDetail = personDetail;
    }

    public PersonSelectEvent() {

    }

    public int getType() {
        return this.Type;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    public PersonDetail getPersonDetail() {
        return this.personDetail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
