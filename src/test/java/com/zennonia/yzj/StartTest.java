package com.zennonia.yzj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvenix.android.config.MelvenixApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: `mvn -q test -Dtest=StartTest#start [-Dlink=...]` starts the app from its launcher
 * intent and prints what the screen shows: the Application from the manifest, then the launcher's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        AppStart.startServer();
        String link = System.getProperty("link");
        Activity shown = AppStart.launch(link, 8000);
        System.out.println(AppStart.screen(shown));
        assertTrue(AppStart.screen(shown), shown.getClass().getName().startsWith("com."));
        assertTrue(shown.getApplication() instanceof MelvenixApplication);
    }
}
