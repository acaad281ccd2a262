package com.zennonia.yzj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvonex.account.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: `mvn -q test -Dtest=StartTest#start [-Dlink=...]` starts the app from its launcher
 * intent and prints what the screen shows. With no one signed in and no link, the splash leads to login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        AppStart.startServer();
        String link = System.getProperty("link");
        Activity shown = AppStart.launch(link, 8000);
        System.out.println(AppStart.screen(shown));
        if (link == null || link.isEmpty()) {
            assertTrue(AppStart.screen(shown), shown instanceof LoginActivity);
        }
    }
}
