/*
 * Handles the "pubAcctChange" command off the caller's thread. dispatch queues a task on a lazily
 * built single-thread executor, and that task passes the pushed lastUpdateTime and pubAcctIds to
 * AppNavigator. cancel shuts the executor down. A later dispatch builds a fresh executor, so the
 * handler keeps working after a cancel.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.util.AppNavigator;
import com.galvonex.im.command.CmdHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.json.JSONObject;

public class PubAcctChangeCmdHandler implements CmdHandler {
    /**
     * This field is null until the first dispatch, and it is replaced whenever the current
     * executor has been shut down.
     */
    private ExecutorService executor;

    private ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            // The single worker thread runs tasks one at a time in submission order, so
            // cached-value updates apply in the order the pushes arrived. The thread runs at
            // maximum priority and gets a numbered name.
            executor = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder().namingPattern("PubAcctChangeCmdHandlerThread-%d").priority(Thread.MAX_PRIORITY).build());
        }
        return executor;
    }

    @Override
    public void dispatch(final JSONObject dataObj) {
        // dispatch returns at once, and the JSON is read later on the worker. Missing keys become
        // empty strings through optString.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String lastUpdateTime = dataObj.optString("lastUpdateTime");
                String pubAcctIds = dataObj.optString("pubAcctIds");
                AppNavigator.updateCachedValue(lastUpdateTime, pubAcctIds);

            }
        });
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "pubAcctChange";
    }

    @Override
    public void cancel() {
        // shutdown lets tasks already queued finish but refuses new ones until getExecutor
        // replaces the executor. Any exception from it is swallowed.
        if (executor != null) {
            try {
                executor.shutdown();
            } catch (Exception e) {
            }
        }
    }
}
