/*
 * Caches phone contacts in the PhonePeople table, together with an invite status and an upload
 * flag for each contact. saveAll upserts contacts by id and number inside one transaction, and
 * only rows it newly inserts get p_uploadFlag 0. getUnuploadedContacts turns rows whose flag is
 * not 1 into ContactPerson objects that each carry one fixed number. Once those contacts are
 * uploaded, markUploaded is meant to be called with the same list so that their flags are set to
 * 1. Invite status is written by updateInviteStatus and read back by loadInviteStatus, both
 * matching on name plus fixed number.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.ContactPerson;
import com.melvenix.android.domain.PhonePeople;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PhonePeopleDao extends BaseDao {

    public final static class PhonePeopleTable implements BaseTableColumns {
        /**
         * p_inviteStauts is declared TEXT although the model holds an int, which is why
         * loadInviteStatus parses it back.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("PhonePeople")
                .addTypedColumn("p_id", Column.DataType.TEXT)
                .addTypedColumn("p_name", Column.DataType.TEXT)
                .addTypedColumn("p_number", Column.DataType.TEXT)
                .addTypedColumn("p_sort_key", Column.DataType.TEXT)
                .addTypedColumn("p_numberFixed", Column.DataType.TEXT)
                .addTypedColumn("p_inviteStauts", Column.DataType.TEXT)
                .addTypedColumn("p_uploadFlag", Column.DataType.INTEGER);
    }

    /**
     * p_uploadFlag is not part of these values, so the update branch of saveAll leaves an existing
     * flag untouched.
     */
    private ContentValues toValues(PhonePeople people) {
        ContentValues values = new ContentValues();
        values.put("p_id", people.getId());
        values.put("p_name", people.getName());
        values.put("p_number", people.getNumber());
        values.put("p_sort_key", people.getSort_key());
        values.put("p_numberFixed", people.getNumberFixed());
        values.put("p_inviteStauts", people.inviteStauts);
        return values;
    }


    public PhonePeopleDao(Context context) {
        super(context);
    }

    public void updateInviteStatus(PhonePeople pp) {
        try {
            SQLiteDatabase writeDb = MelvenixDatabase.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("p_inviteStauts", pp.inviteStauts);
            // Every row with this name and fixed number is updated, and any exception is caught
            // and dropped, so the caller gets no failure signal.
            writeDb.update("PhonePeople", values, "p_name=? and p_numberFixed=?", new String[]{pp.getName(), pp.getNumberFixed()});
        } catch (Exception e) {
        }
    }

    public void loadInviteStatus(PhonePeople pp) {
        Cursor c = null;
        try {
            SQLiteDatabase readDb = MelvenixDatabase.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("p_inviteStauts", pp.inviteStauts);
            // Only the first matching row is read; when none matches, pp keeps its current
            // inviteStauts.
            c = readDb.query("PhonePeople", null, "p_name=? and p_numberFixed=?", new String[]{pp.getName(), pp.getNumberFixed()}, null, null, null);
            if (c.moveToFirst()) {
                int inviteStatus = 0;
                String iss = c.getString(c.getColumnIndex("p_inviteStauts"));
                try {
                    // A stored "2" gives 2, while non-numeric text falls back to 0.
                    inviteStatus = Integer.parseInt(iss);
                } catch (NumberFormatException e) {
                    inviteStatus = 0;
                    e.printStackTrace();
                }
                pp.inviteStauts = inviteStatus;
            }
        } catch (Exception e) {
        } finally {
            // The close runs in finally, so it also covers the case where the query or the parse
            // threw after the cursor was opened.
            if (c != null && !c.isClosed()) {
                c.close();
            }


        }
    }

    @Override
    public void bulkInsert(List items) {

    }

    @Override
    public int delelteItem(Object object) {
        return deleteItem((PhonePeople) object);
    }

    public int deleteItem(PhonePeople group) {
        return 0;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteMore(int maxItem) {
        return 0;
    }

    @Override
    protected Uri getContentUri() {
        return MelvenixProvider.phonePeopleUri;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    @Override
    public Object query(String id) {
        return findPeople(id);
    }

    @Override
    public int update(Object object) {
        return updateItem((PhonePeople) object);
    }


    public int updateItem(PhonePeople phonepeople) {


        return 0;
    }

    public PhonePeople findPeople(String number) {
        return null;
    }

    public void saveAll(List<PhonePeople> phonepeoples) {
        SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();

        db.beginTransaction();
        try {
            for (PhonePeople data : phonepeoples) {
                ContentValues values = new ContentValues();
                values = toValues(data);
                // Rows are matched on both id and number, so a contact with two numbers is stored
                // as two rows.
                long result = db.update("PhonePeople", values, "p_id=? and p_number=?", new String[]{data.getId(), data.getNumber()});
                // Zero updated rows means the contact is new. It is inserted with flag 0 so that
                // getUnuploadedContacts picks it up.
                if (result == 0) {
                    values.put("p_uploadFlag", 0);
                    db.insert("PhonePeople", null, values);
                }
            }
            // Reached only when every row succeeded; an exception skips this, so endTransaction
            // rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public List<ContactPerson> getUnuploadedContacts() {
        SQLiteDatabase db = MelvenixDatabase.getInstance().getReadableDatabase();
        // Under SQL comparison rules a NULL flag does not satisfy <> 1, so only rows holding a
        // non-null flag other than 1 are returned.
        Cursor cursor = db.query("PhonePeople", null, "p_uploadFlag <> 1", null, null, null, null);
        if (cursor == null)
            return null;

        List<ContactPerson> contacts = new ArrayList<ContactPerson>();
        // On an empty cursor isAfterLast is already true after moveToFirst, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactPerson person = new ContactPerson();
            person.name = cursor.getString(cursor.getColumnIndex("p_name"));
            String number = cursor.getString(cursor.getColumnIndex("p_numberFixed"));

            List<String> phoneList = new ArrayList<String>();

            // Only the fixed number is used, so a row with an empty p_numberFixed is left out and
            // never gets flagged by markUploaded.
            if (!TextUtils.isEmpty(number))
                phoneList.add(number);

            if (!phoneList.isEmpty()) {
                person.phones = phoneList.toArray(new String[phoneList.size()]);
                contacts.add(person);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return contacts;
    }

    public void markUploaded(List<ContactPerson> contacts) {
        // Null or empty input returns before the database is opened.
        if (contacts == null || contacts.isEmpty())
            return;

        SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("p_uploadFlag", 1);
            for (ContactPerson contact : contacts) {
                // phones[0] is the fixed number that getUnuploadedContacts put there, which lets
                // the update find the same rows it read.
                db.update("PhonePeople", values, "p_name=? and p_numberFixed=?", new String[]{contact.name, contact.phones[0]});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

}
