/*
 * Carries no fields; an instance holds nothing beyond its type.
 */
package com.melvenix.android.event;

public class ChatEvent {

    public ChatEvent() {
    }
}
