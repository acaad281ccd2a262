package com.dornemex.eas.eclite.ui.invites.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dornemex.eas.eclite.ui.invites.display.InviteQrCodeDisplay;
import com.melvenix.android.ReplyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company invite QR code: the company header comes from the server and the invite link becomes a QR picture. */
@RunWith(RobolectricTestRunner.class)
public class InviteQrCodePresenterTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer()
                .reply("openaccess/newrest/getNetworkInfo", ReplyServer.ok(
                        "{\"networkid\":\"n1\",\"networkname\":\"Acme Ltd\",\"networkphotourl\":\"https://img.example/acme.png\"}"))
                .reply("snsapi/invite/getShortLink.json", ReplyServer.ok(
                        "{\"url\":\"https://invite.example/j/abc\",\"description\":\"Join Acme\"}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inviteModeShowsTheCompanyAndTheInviteQrCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] header = new String[1];
        String[] description = new String[1];
        Bitmap[] qr = new Bitmap[1];
        InviteQrCodePresenter presenter = new InviteQrCodePresenter(activity);
        presenter.setDisplay(new InviteQrCodeDisplay() {
            @Override
            public void setHeaderInfo(String photoUrl, String name, String desc) {
                header[0] = name;
            }

            @Override
            public void setDescription(String desc) {
                description[0] = desc;
            }

            @Override
            public void setQrCode(Bitmap qrCode) {
                qr[0] = qrCode;
            }

            @Override
            public void setActionButton(String text, int type) {
            }

            @Override
            public void setShareType(int shareType) {
            }
        });
        presenter.setIntent(new Intent().putExtra("intent_is_from_invite_qrcode", true));

        presenter.start();

        assertTrue(server.requests.toString(), ReplyServer.until(() -> header[0] != null && qr[0] != null));
        assertNotNull(server.find("openaccess/newrest/getNetworkInfo"));
        assertEquals("Acme Ltd", header[0]);
        assertEquals("Join Acme", description[0]);
        assertTrue(qr[0].getWidth() > 0);
    }
}
