package com.galvonex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melvenix.android.util.TimeUtils;

import org.junit.Test;

/** What may reach logs and screens: masked phones, cleaned names, sign-in clock times. */
public class LogAndNameRulesTest {

    @Test
    public void phonesAreMaskedAndNamesCleaned() {
        assertEquals("138****5678", PhoneMasker.mask("13812345678"));
        assertEquals("****5", PhoneMasker.mask("12345"));
        assertEquals("", PhoneMasker.mask(null));
        assertEquals("Team A", TextFilterUtils.filter(" Team\u202E A\n"));
        assertEquals("08:30", TimeUtils.formatTime("2020-01-02 08:30:00"));
        assertEquals("08:30", TimeUtils.formatTime("08:30"));
    }

    @Test
    public void pendingActionRunsOnce() {
        final int[] runs = {0};
        PendingActionUtil.setPendingAction(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        PendingActionUtil.runPendingAction();
        PendingActionUtil.runPendingAction();
        assertEquals(1, runs[0]);
        assertFalse(PendingActionUtil.hasPendingAction());
    }
}
