package com.zennonia.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galvonex.account.login.auth.PasswordStrength;
import com.melvenix.android.config.MelvenixApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void applicationFromManifestStartsWithItsResources() {
        assertSame(RuntimeEnvironment.getApplication(), MelvenixApplication.getContext());
        assertEquals("Zennonia", MelvenixApplication.getContext().getString(R.string.app_name));
    }

    @Test
    public void passwordStrengthRatesByLengthAndMix() {
        assertEquals(0, PasswordStrength.strengthLevel("12345678"));
        assertEquals(1, PasswordStrength.strengthLevel("abcdefghij"));
        assertEquals(2, PasswordStrength.strengthLevel("abc123!x"));
    }
}
