package com.galvonex.meeting.common.request;

import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;

/**
 * Callback of a meeting request: success goes to onSuccess (nothing by default); a failure goes
 * first to handleError, where a subclass may claim it (true), otherwise its message is shown.
 * onFinish follows either outcome.
 */
public class MeetingRequestCallback<T> extends Response.ResponseCallback<T> {

    @Override
    public void onSuccess(Object tag, T result) {
        try {
            super.onSuccess(tag, result);
        } finally {
            onFinish();
        }
    }

    @Override
    public void onError(Object tag, NetworkException error) {
        try {
            super.onError(tag, error);
        } finally {
            onFinish();
        }
    }

    @Override
    protected void onSuccess(T result) {
    }

    @Override
    protected void onFail(NetworkException exception) {
        if (!handleError(exception)) {
            showError(exception);
        }
    }

    /** Returns true when the error was dealt with here; nothing is claimed by default. */
    public boolean handleError(NetworkException exception) {
        return false;
    }

    protected void showError(NetworkException exception) {
        if (exception != null && !TextUtils.isEmpty(exception.getErrorMessage())) {
            Toast.makeText(ContextUtils.getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Runs after onSuccess or the failure handling. */
    public void onFinish() {
    }
}
