/*
 * Event carrying a phone number string and the Android Context passed with it, both fixed at
 * construction and read through getters.
 */
package com.melvenix.android.event;

import android.content.Context;

public class PhoneCallEvent {
    private String number;
    private Context context;

    public PhoneCallEvent(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    public String getNumber() {
        return number;
    }

    public Context getContext() {
        return context;
    }
}
