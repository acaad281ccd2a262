/*
 * Event type holding no fields, with an empty constructor.
 */
package com.melvenix.android.event;

public class PersonEvent {

    public PersonEvent() {
    }
}
