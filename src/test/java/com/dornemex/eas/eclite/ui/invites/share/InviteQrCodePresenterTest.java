package com.dornemex.eas.eclite.ui.invites.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.ShareInTest;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The team's invite QR code, from the home menu's invite: the company header, the invite link and its QR picture. */
@RunWith(RobolectricTestRunner.class)
public class InviteQrCodePresenterTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeMenuInviteShowsTheTeamsQrCodeAndItsLink() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = ShareInTest.signIn("13800002140");

        Activity invite = ShareInTest.tapHomeMenu(home, R.string.ui_menu_invite, InviteColleagueActivity.class);
        assertTrue(AppStart.screen(invite), invite instanceof InviteColleagueActivity);
        ImageView qr = (ImageView) invite.findViewById(R.id.invite_qrcode_image);
        TextView name = (TextView) invite.findViewById(R.id.invite_qrcode_name);
        for (int i = 0; i < 100 && (qr.getDrawable() == null || name.getText().length() == 0); i++) {
            AppStart.followFrom(invite, 50);
        }
        assertTrue(server.requests().toString(), qr.getDrawable() != null);
        // The stand-in names the team after the account that made it.
        assertEquals("13800002140", name.getText().toString());
        String link = ((TextView) invite.findViewById(R.id.invite_qrcode_link)).getText().toString();
        assertTrue(link, link.startsWith(server.baseUrl() + "invite/j/"));
    }
}
