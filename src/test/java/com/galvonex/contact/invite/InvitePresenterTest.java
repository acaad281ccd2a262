package com.galvonex.contact.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.invites.InvitesPhoneNumberActivity;
import com.galvonex.contact.MobileContactPickerTest;
import com.galvonex.contact.view.InviteView;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.PhonePeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Inviting from the phone's contacts: the contacts are shown, and a picked number goes to the invite-by-number screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePresenterTest {

    /** The screen, as the presenter drives it: keeps what it is told to show. */
    private static class Screen implements InviteView {
        List<PhonePeople> shown;

        @Override
        public void showEmptyView(boolean show) {
        }

        @Override
        public void showPhonePeople(List<PhonePeople> people, boolean filtered) {
            shown = new ArrayList<>(people);
        }

        @Override
        public void setIndexLetters(String letters) {
        }

        @Override
        public void setShowAllIndex(boolean showAll) {
        }
    }

    @Test
    public void phoneContactsAreShownAndAPickedNumberIsInvited() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(MobileContactPickerTest.Phones.class, ContactsContract.AUTHORITY);
        String bindBefore = UserSettings.getBindPhone();
        UserSettings.saveBindPhone("13900000000");
        Me me = Me.get();
        String idBefore = me.id;
        int adminBefore = me.isAdmin;
        me.id = "me_admin"; // signed in as an administrator: Me stops reloading from preferences
        me.isAdmin = 1;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Screen screen = new Screen();
            InvitePresenter presenter = new InvitePresenter(activity);
            presenter.setView(screen);
            presenter.onCreate();
            long end = System.currentTimeMillis() + 10000;
            while (screen.shown == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(screen.shown);
            assertEquals(3, screen.shown.size());
            assertEquals("13800000001", screen.shown.get(0).getNumberFixed());

            EditText number = new EditText(activity);
            number.setText(screen.shown.get(0).getNumberFixed());
            presenter.checkAndInvite(number);
            Intent invite = shadowOf(activity).getNextStartedActivity();
            assertEquals(InvitesPhoneNumberActivity.class.getName(), invite.getComponent().getClassName());
            assertEquals(screen.shown.get(0).getNumberFixed(), invite.getStringExtra("extra_f_content"));
        } finally {
            me.isAdmin = adminBefore;
            me.id = idBefore;
            UserSettings.saveBindPhone(bindBefore);
        }
    }
}
