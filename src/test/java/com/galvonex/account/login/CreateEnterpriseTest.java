package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** cloudhub://createteam: a named company is made and signed in to; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateEnterpriseTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void namedCompanyIsMadeAndItsHomeOpens() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome("1340000" + (System.nanoTime() % 10000 + 10000), "pw-team");
        String before = Me.get().open_eid;
        int sent = server.requests().size(); // the run's other tests make companies too
        SchemeRouter.openScheme(home, "cloudhub://createteam?name=", null);
        Activity create = AppStart.followUntil(home, CreateEnterpriseActivity.class, 5000);

        create.findViewById(R.id.btn_create).performClick();
        assertEquals(create.getString(R.string.create_enterprise_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString(), server.requests().subList(sent, server.requests().size()).toString().contains("company/create"));

        ((EditText) create.findViewById(R.id.et_company_name)).setText("Acme Tea");
        create.findViewById(R.id.btn_create).performClick();
        Activity next = AppStart.followUntil(create, HomeMainFragmentActivity.class, 20000);

        assertTrue(AppStart.screen(next) + server.requests(), next instanceof HomeMainFragmentActivity);
        assertTrue(create.isFinishing());
        assertEquals("Acme Tea", Me.get().open_companyName);
        assertFalse(before.equals(Me.get().open_eid));
    }
}
