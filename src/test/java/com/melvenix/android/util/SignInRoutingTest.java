package com.melvenix.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.domain.PhonePeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** After sign-in: with no session the login screen opens, with one the next step runs. Index letters of person lists. */
@RunWith(RobolectricTestRunner.class)
public class SignInRoutingTest {

    @Test
    public void loginAndSyncNeedsASession() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final boolean[] done = {false};
        SchemeRouter.SimpleCallback cb = new SchemeRouter.SimpleCallback() {
            @Override
            public void onDone() {
                done[0] = true;
            }
        };
        RuntimeState.setToken("");
        AppNavigator.loginAndSync(activity, null, cb, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(done[0]);

        RuntimeState.setToken("token-1");
        AppNavigator.loginAndSync(activity, null, cb, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
    }

    @Test
    public void indexLettersComeAToZThenHash() {
        PersonDetail b = person("2", "Bob"), a = person("1", "ann"), x = person("3", "9x");
        assertEquals("AB#", PersonNameUtils.getSortLetters(Arrays.asList(b, x, a)));
        assertArrayEquals(new String[]{"A", "B", "#"}, PersonNameUtils.getIndexLetters(Arrays.asList(x, b, a)));
        assertEquals(Arrays.asList(a, b, x), PersonNameUtils.sortPersons(Arrays.asList(x, b, null, a), "A"));
        assertEquals(Collections.singletonList(a), PersonNameUtils.filterPersons(Arrays.asList(a, null, a)));
        PhonePeople p = new PhonePeople();
        p.setName("Zoe");
        assertEquals("Z", PersonNameUtils.getIndexLetters(Collections.singletonList(p)));
    }

    private static PersonDetail person(String id, String name) {
        PersonDetail p = new PersonDetail();
        p.id = id;
        p.name = name;
        return p;
    }
}
