package com.galvonex.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.contact.EditMyNameCardActivity;
import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.scan.handler.ScanHelper;
import com.galvonex.ui.activity.ProfileCardActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

import java.io.File;

/** My card, from the personal settings: its QR code holds the card's short link; it shows the company; an edit saved shows on it and opens the next edit. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myCardShowsItsCodeAndTheEditSavedOnTheServer() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome("13800004741", "secret");
        SchemeRouter.openScheme(home, "cloudhub://personalsetting", null);
        Activity settings = AppStart.followUntil(home, SetProfileActivity.class, 5000);
        settings.findViewById(R.id.set_profile_card).performClick();
        Activity card = AppStart.followUntil(settings, ProfileCardActivity.class, 5000);
        ImageView code = (ImageView) card.findViewById(R.id.profile_card_qrcode);
        String id = "yzjfuntion=profile&id=" + com.dornemex.eas.eclite.model.Me.get().getExtId();
        // the code holds the card's link (the short one once the stand-in has answered) with the profile's id
        assertTrue(AppStart.screen(card) + server.requests(), ReplyServer.until(() -> code.getDrawable() != null
                && String.valueOf(decode(code)).endsWith(id)
                && card.findViewById(R.id.profile_card_loading).getVisibility() == android.view.View.GONE));
        // a seed member's company: the seed's, signed in and on the card
        assertEquals("Zennonia", com.dornemex.eas.eclite.model.Me.get().getCurrentCompanyName());
        assertTrue(AppStart.screen(card), ReplyServer.until(() -> AppStart.screen(card).contains("Company: Zennonia")));

        more(card, R.string.qrcode_save);
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(ReplyServer.until(() -> album.list() != null && album.list().length == 1));

        more(card, R.string.contact_edit_namecard_title);
        Activity edit = AppStart.followUntil(card, EditMyNameCardActivity.class, 5000);
        ViewGroup fields = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Zennonia", ((EditText) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(0)).setText("");
        fields.getChildAt(3).performClick();
        assertEquals(edit.getString(R.string.edit_namecard_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(0)).setText("Acme Tea");
        ((EditText) fields.getChildAt(2)).setText("Buyer");
        fields.getChildAt(3).performClick();
        assertTrue(ReplyServer.until(edit::isFinishing));
        shadowOf(card).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppStart.screen(card), ReplyServer.until(() -> AppStart.screen(card).contains("Company: Acme Tea")
                && AppStart.screen(card).contains("Job title: Buyer")));
        // Edit again (a while later: the start guard drops a repeat) opens with the card's saved values
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        more(card, R.string.contact_edit_namecard_title);
        ViewGroup again = (ViewGroup) ((ViewGroup) AppStart.followUntil(card, EditMyNameCardActivity.class, 5000)
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Acme Tea", ((EditText) again.getChildAt(0)).getText().toString());
        assertEquals("Buyer", ((EditText) again.getChildAt(2)).getText().toString());
    }

    /** Taps More, then the menu's item. */
    private static void more(Activity card, int item) {
        card.findViewById(R.id.profile_card_more).performClick();
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(card.getString(item))) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    private static String decode(ImageView code) {
        QrCodeResult result = ScanHelper.decodeBitmap(((BitmapDrawable) code.getDrawable()).getBitmap());
        return result == null ? null : result.getText();
    }
}
