/*
 * Declares no fields, only an empty constructor.
 */
package com.melvenix.android.event;

public class TaskEvent {

    public TaskEvent() {
    }
}
