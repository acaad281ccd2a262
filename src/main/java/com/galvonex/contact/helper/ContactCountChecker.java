/*
 * Tells a caller whether the phone holds any contacts. checkContactPermission is the entry point.
 * Without READ_CONTACTS it reports no contacts straight away. Otherwise loadContactCount reads the
 * count in a NetworkTask and picks one of the two callback methods from it.
 */
package com.galvonex.contact.helper;

import android.Manifest;
import android.content.Context;

import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.PhoneContactManager;
import com.galvonex.permission.DialogHelper;

/**
 * Contact count checker
 */
public class ContactCountChecker {
    private Context context;
    private ContactCountCallback callback;

    public interface ContactCountCallback {
        void onHasContacts();

        void onNoContacts();
    }

    public ContactCountChecker(Context context, ContactCountCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void loadContactCount() {
        NetworkTask.runAsync(null, new NetworkTask.TaskCallback<Object>() {
            // Written by run and read by onSuccess; if run never assigns it, it stays 0 and
            // reports no contacts.
            int count = 0;

            @Override
            public void onSuccess(Object data) {
                if (count > 0) {
                    callback.onHasContacts();
                } else {
                    callback.onNoContacts();
                }
            }

            @Override
            public void onFail(Object data, AbsException e) {
                // A failed count read is reported the same way as an empty address book.
                callback.onNoContacts();
            }

            @Override
            public void run(Object data) throws AbsException {
                count = PhoneContactManager.getInstance(context).getPhoneContactCount();
            }
        });
    }

    public void checkContactPermission() {
        if (DialogHelper.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            loadContactCount();
        } else {
            // Missing permission is not told apart from zero contacts, and here the callback fires
            // synchronously within this call.
            callback.onNoContacts();
        }
    }
}
