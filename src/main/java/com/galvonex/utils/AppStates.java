package com.galvonex.utils;

/**
 * Process-wide states that home reads: whether the team guide is still to be shown after sign-in,
 * and the progress counters of a running batch.
 */
public final class AppStates {

    private AppStates() {
    }

    /** Set when a sign-in should be followed by the company guide page. */
    public static final class Bake {
        public static volatile boolean needCompanyGuide = false;

        private Bake() {
        }
    }

    /** Progress of the current batch: done and total items. */
    public static final class Stats {
        public static volatile int current = 0;
        public static volatile int total = 0;

        private Stats() {
        }
    }
}
