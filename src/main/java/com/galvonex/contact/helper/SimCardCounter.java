/*
 * Counts SIM entries by querying the telephony siminfo content provider inside a NetworkTask and
 * reports the total through SimCountCallback. Rows whose sim_id is zero or more are counted. When
 * the task fails the callback receives 0, and a null callback is ignored in both cases.
 */
package com.galvonex.contact.helper;

import android.database.Cursor;
import android.net.Uri;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;

public class SimCardCounter {

    private SimCardCounter(){}

    private static SimCardCounter instance;

    public static SimCardCounter getInstance() {
        if (instance == null) {
            synchronized (SimCardCounter.class) {
                instance = new SimCardCounter();
            }
        }
        return instance;
    }

    public interface SimCountCallback {
        void onCount(int count);
    }
    public void countSimCards(final SimCountCallback callback) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            // Lives in this one task object, so each countSimCards call starts from zero, and
            // onSuccess reports whatever run has counted.
            int count = 0;

            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onCount(count);
                }
            }

            @Override
            public void onFail(Object o, AbsException exception) {
                if (callback != null) {
                    callback.onCount(0);
                }
            }

            @Override
            public void run(Object o) throws AbsException {
                Cursor cursor = null;
                try {
                    Uri simUri = Uri.parse("content://telephony/siminfo");
                    // The selection "0=0" matches every row, and a null cursor leaves the count at
                    // 0.
                    cursor = MelvenixApplication.getContext().getContentResolver().query(
                            simUri, new String[]{"_id", "sim_id"}, "0=0", new String[]{}, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int sim_id = cursor.getInt(cursor.getColumnIndex("sim_id"));
                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                            // A negative sim_id is not counted: rows with sim_id 0, 1 and -1 give
                            // a count of 2.
                            if (sim_id >= 0) {
                                count++;
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Exceptions from the query are swallowed rather than rethrown from run, so
                    // count keeps the rows counted so far.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        });
    }
}
