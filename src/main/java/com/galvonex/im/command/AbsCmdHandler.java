/*
 * Runs each dispatched command payload off the caller's thread. dispatch queues a task on a lazily
 * built single-thread executor, and that task calls the subclass's handle, so one handler's
 * payloads are handled one at a time in arrival order. cancel shuts the executor down, and the
 * next dispatch builds a new one.
 */
package com.galvonex.im.command;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.json.JSONObject;

public abstract class AbsCmdHandler implements CmdHandler {

    private ExecutorService executorService;

    /**
     * Synchronized so that concurrent first dispatches share one executor. A shut-down executor is
     * replaced here, which is what lets dispatch work again after cancel.
     */
    private synchronized ExecutorService getExecutorService() {
        if (executorService == null || executorService.isShutdown()) {
            String clsName = getClass().getSimpleName();
            executorService = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder()
                    .namingPattern("AbsCmdHandler-SingleThreadExecutor-" + clsName + "-%d")
                    .priority(Thread.MAX_PRIORITY)
                    .build());
        }
        return executorService;
    }

    @Override
    public void dispatch(final JSONObject jsonObject) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                AbsCmdHandler.this.handle(jsonObject);
            }
        });
    }

    protected abstract void handle(JSONObject jsonObject);

    @Override
    public void cancel() {
        if (executorService != null) {
            try {
                executorService.shutdown();
            } catch (Exception e) {

            }
        }
    }


}
