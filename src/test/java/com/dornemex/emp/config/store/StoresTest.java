package com.dornemex.emp.config.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The emp stores: per-user values follow the signed-in user's key.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void userKeyIsTheProfileUserIdOrElseTheOpenId() {
        // a store of this test's own app, and no profile yet (shared instances keep what earlier tests stored)
        RoleInfoStore roles = new RoleInfoStore(RuntimeEnvironment.getApplication());
        PreferenceStore.getInstance().remove("xt_me_userId");
        assertEquals(-1, roles.getRoleType());
        roles.setOpenId("open-1");
        assertEquals("open-1", roles.getUserKey());

        PreferenceStore.getInstance().putString("xt_me_userId", "user-1");
        assertEquals("user-1", roles.getUserKey());
        assertEquals("user-1", roles.getCurrentAccountId());
        PreferenceStore.getInstance().remove("xt_me_userId");
    }

    @Test
    public void perUserValuesDoNotLeakBetweenUsers() {
        EmpContext context = EmpContext.getInstance();
        context.putLong("user-a", "last_subscribe_public_time", 42L);
        context.putBoolean("user-a", "use_headphone", true);

        assertEquals(42L, context.getLong("user-a", "last_subscribe_public_time"));
        assertEquals(0L, context.getLong("user-b", "last_subscribe_public_time"));
        assertTrue(context.getBoolean("user-a", "use_headphone", false));
        assertFalse(context.getBoolean("user-b", "use_headphone", false));
    }
}
