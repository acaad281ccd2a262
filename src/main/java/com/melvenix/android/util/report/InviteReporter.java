package com.melvenix.android.util.report;

/**
 * The invitation analytics (see util.analytics.InviteReporter) under the package some callers import.
 */
public final class InviteReporter extends com.melvenix.android.util.analytics.InviteReporter {

    private InviteReporter() {
    }
}
