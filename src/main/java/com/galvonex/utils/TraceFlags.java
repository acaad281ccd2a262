package com.galvonex.utils;

/**
 * Where the current flow's events come from, for the event log.
 */
public final class TraceFlags {

    private TraceFlags() {
    }

    /** Which answer of the server led to asking for a verification code (1, 2 or 3; 0: none). */
    public static final class Source {
        public static volatile int getCodeFrom = 0;

        /** What led to the code login (3: the already-registered dialog; 0: none). */
        public static volatile int loginFrom = 0;

        private Source() {
        }
    }
}
