package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.MobileContactSelectBridge;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge's phone-contact picker: the page asks, the user picks from the address book, the page gets
 * {contacts:[{name, phone}]}.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileContactPickerTest {

    /** The phone's address book (the system contacts provider's phone rows). */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Li Lei", "138 0000 0001", "li lei"});
            cursor.addRow(new Object[]{"Han Meimei", "+86 139-0000-0002", "han meimei"});
            cursor.addRow(new Object[]{"Office", "021-5555555", "office"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<String> scripts = new ArrayList<>();
    private MobileContactSelectBridge bridge;
    private Activity page;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new MobileContactSelectBridge(page);
        bridge.setWebView((JsWebView) Proxy.newProxyInstance(JsWebView.class.getClassLoader(),
                new Class[]{JsWebView.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("evaluateScript")) {
                            scripts.add((String) args[0]);
                        }
                        return null;
                    }
                }));
    }

    private LocalMobileContactActivty openPicker(String params) throws Exception {
        bridge.execute("xuntong:selectMobileContact:cb1:" + URLEncoder.encode(params, "UTF-8"), "cb1", "selectMobileContact");
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LocalMobileContactActivty.class, asked).setup().get();
    }

    private static void confirm(LocalMobileContactActivty picker) {
        ViewGroup root = (ViewGroup) picker.listView.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                child.performClick();
            }
        }
    }

    @Test
    public void pageGetsThePickedContactsWithTheOnesItHadSelected() throws Exception {
        LocalMobileContactActivty picker = openPicker(
                "{\"isMulti\":true,\"min\":1,\"max\":2,\"selected\":[{\"name\":\"Han Meimei\",\"phone\":\"13900000002\"}]}");
        // sorted by sort key: Han Meimei (already selected), Li Lei, Office
        picker.listView.performItemClick(null, 1, 1);
        picker.listView.performItemClick(null, 2, 2); // over the max of 2: refused
        confirm(picker);

        assertTrue(picker.isFinishing());
        bridge.onActivityResult(8481, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, scripts.size());
        String answer = scripts.get(0);
        assertTrue(answer, answer.contains("Han Meimei") && answer.contains("13900000002"));
        assertTrue(answer, answer.contains("Li Lei") && answer.contains("13800000001"));
        assertFalse(answer, answer.contains("Office"));
    }

    @Test
    public void fewerThanTheMinimumKeepsThePickerOpenAndSingleModeAnswersOnTheFirstTap() throws Exception {
        LocalMobileContactActivty multi = openPicker("{\"isMulti\":true,\"min\":2}");
        multi.listView.performItemClick(null, 0, 0);
        confirm(multi);
        assertFalse(multi.isFinishing());

        LocalMobileContactActivty single = openPicker("{\"isMulti\":false,\"isOnlyMobileNum\":true}");
        assertEquals(2, single.listView.getCount());
        single.listView.performItemClick(null, 1, 1);
        assertTrue(single.isFinishing());
        bridge.onActivityResult(8481, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        assertTrue(scripts.toString(), scripts.size() == 1 && scripts.get(0).contains("Li Lei") && !scripts.get(0).contains("Han"));
    }
}
