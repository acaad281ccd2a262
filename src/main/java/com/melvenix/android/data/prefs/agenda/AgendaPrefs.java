package com.melvenix.android.data.prefs.agenda;

import com.melvenix.android.util.PrefsStore;

/**
 * The agenda's setting for creating calendar entries (0 = off).
 */
public final class AgendaPrefs {

    private static final PrefsStore STORE = new PrefsStore("melvenix_agenda");

    private AgendaPrefs() {
    }

    public static int getAgendaCreateSwitch() {
        return STORE.getInt("agenda_create_switch");
    }

    public static void setAgendaCreateSwitch(int value) {
        STORE.putInt("agenda_create_switch", value);
    }
}
