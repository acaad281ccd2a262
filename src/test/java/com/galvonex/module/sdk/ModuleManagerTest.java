package com.galvonex.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;

import com.galvonex.module.sdk.data.UserWrapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Modules are told the user (also when registered late), and their routes are listed. */
public class ModuleManagerTest {

    static class Module extends ModuleEntry {
        final List<Integer> states = new ArrayList<>();

        @Override
        public Fragment createFragment() {
            return null;
        }

        @Override
        public void onUserChanged(UserWrapper user) {
            states.add(user.getState());
        }

        @Override
        public Map<String, String> getRoutes() {
            return Collections.singletonMap("cloudhub://mail", "com.example.MailActivity");
        }
    }

    @Test
    public void usersReachModulesAndRoutesAreListed() {
        ModuleManager manager = ModuleManager.getInstance();
        UserWrapper in = new UserWrapper();
        in.setState(136);
        manager.setUser(in);
        Module mail = new Module();
        manager.register("test-mail", mail);
        UserWrapper out = new UserWrapper();
        out.setState(153);
        manager.notifyUserStateChanged(out);

        assertEquals("[136, 153]", mail.states.toString());
        assertEquals("com.example.MailActivity", manager.getModules().get("test-mail").getRoutes().get("cloudhub://mail"));
        manager.register("test-plain", new IModule() {
            @Override
            public Map<String, String> getRoutes() {
                return Collections.emptyMap();
            }
        });
        assertNull(manager.getModule("test-plain"));
    }
}
