package com.galvonex.utils;

/**
 * Flags of the sign-in and register flows that one screen sets for the next.
 */
public final class LoginFlags {

    private LoginFlags() {
    }

    /** How the register flow was entered (which screen it goes back to). */
    public static final class Register {
        public static volatile int jumpType = 0;

        private Register() {
        }
    }
}
