package com.melvenix.android.util;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.galvonex.contact.helper.ContactExtPersonLoader;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.UploadContactRequest;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.ContactPerson;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.network.NetworkTask;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's own address book: reads its people (name, number, sort key), keeps the numbers shown
 * in the app, uploads the people to the server, and writes the app's service and free-call
 * numbers into it so incoming calls show a name. Reading needs READ_CONTACTS, writing
 * WRITE_CONTACTS; without the permission nothing is read or written.
 */
public final class PhoneContactManager {

    private static volatile PhoneContactManager instance;

    private final Context context;
    private volatile List<String> displayNumbers = Collections.emptyList();

    public static PhoneContactManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneContactManager.class) {
                if (instance == null) {
                    instance = new PhoneContactManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PhoneContactManager(Context context) {
        this.context = context;
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The people of the address book whose name or number contains the filter (null: all), one per number. */
    public List<PhonePeople> queryPeople(Context ctx, String filter, boolean mobileOnly) {
        List<PhonePeople> result = new ArrayList<>();
        if (!granted(Manifest.permission.READ_CONTACTS)) {
            return result;
        }
        Map<String, PhonePeople> byNumber = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                String fixed = PhonePeople.getFixedNumber(number);
                if (mobileOnly && !PhonePeople.isMobileNumber(fixed)) {
                    continue;
                }
                if (filter != null && !(name != null && name.contains(filter)) && !fixed.contains(filter)) {
                    continue;
                }
                PhonePeople people = new PhonePeople();
                people.setName(name == null ? fixed : name);
                people.setNumber(fixed);
                String sortKey = cursor.getString(2);
                people.setSort_key(sortKey == null ? "" : sortKey);
                byNumber.put(fixed, people);
            }
        } catch (Exception e) {
            LogUtil.e("PhoneContactManager", "query contacts: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result.addAll(byNumber.values());
        return result;
    }

    /** As queryPeople, ordered by sort key when sorted is set. */
    public List<PhonePeople> queryPhonePeople(Context ctx, String filter, boolean mobileOnly, boolean sorted) {
        List<PhonePeople> people = queryPeople(ctx, filter, mobileOnly);
        if (sorted) {
            Collections.sort(people, new Comparator<PhonePeople>() {
                @Override
                public int compare(PhonePeople a, PhonePeople b) {
                    return a.getSort_key().compareToIgnoreCase(b.getSort_key());
                }
            });
        }
        return people;
    }

    public boolean hasContacts(Context ctx) {
        return getPhoneContactCount() > 0;
    }

    public int getPhoneContactCount() {
        if (!granted(Manifest.permission.READ_CONTACTS)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Reads the numbers of the address book anew. */
    public void fetchDisplayNumbers() {
        List<String> numbers = new ArrayList<>();
        for (PhonePeople people : queryPeople(context, null, false)) {
            numbers.add(people.getNumber());
        }
        displayNumbers = numbers;
    }

    /** Sends the address book's people to the server. */
    public void uploadLocalContacts() {
        List<PhonePeople> people = queryPeople(context, null, false);
        if (people.isEmpty()) {
            return;
        }
        List<ContactPerson> persons = new ArrayList<>();
        for (PhonePeople p : people) {
            ContactPerson person = new ContactPerson();
            person.name = p.getName();
            person.phones = new String[]{p.getNumber()};
            persons.add(person);
        }
        NetworkManager.getInstance().enqueue(new UploadContactRequest(persons, new Response.ResponseCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                // the server now knows the address book: its people who are accounts come down, off the main thread
                NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
                    @Override
                    public void run(Object data) {
                        ContactExtPersonLoader.getInstance().loadFromServer(UserSettings.getContactExtFriendUpdateTime());
                    }
                });
            }

            @Override
            protected void onFail(NetworkException exception) {
                LogUtil.e("PhoneContactManager", "upload contacts failed");
            }
        }));
    }

    /** Puts the customer-service number in the address book under the app's name, once. */
    public void updateCustomerServiceContacts(Context ctx) {
        addNumberIfMissing(ctx, ctx.getString(R.string.app_name), ConfigHelper.servicePhoneDigits);
    }

    /** Puts the free-call number in the address book, once. */
    public void updateFreeCallContact(Context ctx) {
        addNumberIfMissing(ctx, ctx.getString(R.string.app_name), ConfigHelper.yzjFreeCallNumber);
    }

    private void addNumberIfMissing(Context ctx, String name, String number) {
        if (TextUtils.isEmpty(number) || !granted(Manifest.permission.READ_CONTACTS)
                || !granted(Manifest.permission.WRITE_CONTACTS)) {
            return;
        }
        String fixed = PhonePeople.getFixedNumber(number);
        for (PhonePeople p : queryPeople(ctx, fixed, false)) {
            if (fixed.equals(p.getNumber())) {
                return;
            }
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
        try {
            ContentResolver resolver = ctx.getContentResolver();
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            LogUtil.e("PhoneContactManager", "add contact: " + e.getMessage());
        }
    }
}
