package com.melvenix.android.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvonex.networksdk.SdkConfig;
import com.melvenix.android.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts as Android starts it and sets up what the screens expect. */
@RunWith(RobolectricTestRunner.class)
public class MelvenixApplicationStartTest {

    @Test
    public void startSetsContextServicesAndNetworkSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MelvenixApplication);
        assertSame(RuntimeEnvironment.getApplication(), MelvenixApplication.getContext());
        assertSame(MelvenixApplication.getContext(), ContextUtils.getContext());
        // Without the "runtime" service SdkConfig throws "YzjServices is not init!".
        assertNotNull(SdkConfig.getInstance().getOpenToken());
        assertNotNull(SdkConfig.getInstance().getExternalCacheDir());
    }
}
