/*
 * Base for a single-thread message loop: each worker owns a queue, starts its thread on
 * construction, and hands every taken message to the subclass's handleMessage until a negative
 * what code or shutdown stops it. Listeners are kept in a copy-on-write list and notified when
 * their type matches.
 */
package com.dornemex.eas.eclite.service;

import android.os.SystemClock;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.galvonex.logsdk.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息thread基类
 */
abstract class MessageWorker extends Thread {
    private AtomicBoolean running = new AtomicBoolean(true);
    private MessageQueue queue = new MessageQueue();
    private List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    MessageWorker() {
        setName(this.getClass().getSimpleName());
        start();
        LogUtil.info("EcLiteService", getName() + " start");
    }

    abstract void handleMessage(Message2 msg);

    public void shutdown() {
        LogUtil.info("EcLiteService", getName() + " ondestroy");
        // Besides clearing the flag, this queues a message with a negative code so the loop ends
        // when it takes that message.
        running.set(false);
        Message2 msg = new Message2();
        msg.what = -10;
        queue.enqueue(msg, SystemClock.uptimeMillis());
    }

    public void removeMessages(int what) {
        queue.removeMessages(what);
    }

    public void sendMessageDelayed(Message2 msg, int delay) {
        queue.enqueue(msg, SystemClock.uptimeMillis() + delay);
    }

    public void addListener(MessageListener listener) {
        // Removing first prevents the same listener from being registered twice.
        removeListener(listener);
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    protected void notifyListeners(int type, BaseJsonResponse response) {
        for (MessageListener l : listeners) {
            if (l.getType() == type) {
                // A failing listener is logged, and the rest are still notified.
                try {
                    l.onResponse(response);
                } catch (Exception e) {
                    LogUtil.error("EcLiteService", e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void run() {

        while (running.get()) {
            LogUtil.info("EcLiteService", getName() + " loop");
            try {
                Message2 msg = queue.take();
                if (msg.what < 0) {
                    running.set(false);
                    break;
                }
                handleMessage(msg);
            } catch (Exception e) {
                continue;
            }
        }

        LogUtil.info("EcLiteService", getName() + " stop");
    }
}
