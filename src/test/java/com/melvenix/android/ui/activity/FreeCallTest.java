package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.TrustedPhoneCodeRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.core.CryptoUtils;
import com.galvonex.contact.MobileContactPickerTest;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.UpdatePhoneAccountRequest;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;

/** A free call (cloudhub://freecall) to a colleague: who is called, and the server's call-back or its refusal. */
@RunWith(RobolectricTestRunner.class)
public class FreeCallTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Signs in, opens the free call to the seed's colleague Han Meimei; answers the screen once it settles. */
    private static FreeCallWaitingActivity call(String account, boolean bindPhone) throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome(account, "pw");
        if (bindPhone) {
            TrustedPhoneCodeRequest send = new TrustedPhoneCodeRequest();
            send.phone = account;
            NetClient.sendSync(send, new EmailSendResponse());
            UpdatePhoneAccountRequest bind = new UpdatePhoneAccountRequest(null);
            bind.setParams(PreferenceStore.getInstance().getOpenToken(), account,
                    CryptoUtils.encrypt(account, server.sentCode(account)), "2");
            assertTrue(NetworkManager.getInstance().executeSync(bind).isSuccess());
        }
        SchemeRouter.openScheme(home, "cloudhub://freecall?phone=13900000001&receiverid=c1", null);
        Activity screen = AppStart.followUntil(home, FreeCallWaitingActivity.class, 5000);
        AppStart.followUntil(screen, null, 2000);
        return (FreeCallWaitingActivity) screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void callBackRingsTheBoundPhoneFromTheDisplayNumber() throws Exception {
        String account = "1360000" + (System.nanoTime() % 10000 + 10000);
        FreeCallWaitingActivity screen = call(account, true);

        assertEquals("Han Meimei", text(screen, R.id.free_call_waiting_callee));
        assertEquals("13900000001", text(screen, R.id.free_call_waiting_phone));
        assertEquals("Answer the call from 057188880000 on your phone " + account,
                text(screen, R.id.free_call_waiting_state));
        screen.findViewById(R.id.free_call_waiting_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userWithNoBoundPhoneIsTold() throws Exception {
        FreeCallWaitingActivity screen = call("1350000" + (System.nanoTime() % 10000 + 10000), false);

        assertEquals(screen.getString(R.string.free_call_waiting_no_bound_phone), text(screen, R.id.free_call_waiting_state));
    }

    /** The phone's address book, which keeps the names and numbers the app writes to it. */
    public static class Book extends MobileContactPickerTest.Phones {
        static final List<String> written = new CopyOnWriteArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            written.add(String.valueOf(values.get(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            return ContentUris.withAppendedId(uri, written.size());
        }
    }

    /** Right after sign-in the app writes its free-call contact: its number is the one the call-back comes from. */
    @Test
    public void freeCallContactWrittenAfterSignInHoldsTheDisplayNumber() throws Exception {
        Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
        AppStart.startServer();
        AppStart.signInToHome("13720001020", "pw");

        assertTrue(Book.written.toString(), ReplyServer.until(() -> Book.written.contains("057188880000")));
    }
}
