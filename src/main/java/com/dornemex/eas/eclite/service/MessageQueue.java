package com.dornemex.eas.eclite.service;

/**
 * The queue of a MessageWorker: entries ordered by due time (uptime millis); take() blocks until
 * the first entry is due.
 */
class MessageQueue {

    private Message2 head;

    synchronized void enqueue(Message2 msg, long when) {
        msg.when = when;
        if (head == null || when < head.when) {
            msg.next = head;
            head = msg;
        } else {
            Message2 p = head;
            while (p.next != null && p.next.when <= when) {
                p = p.next;
            }
            msg.next = p.next;
            p.next = msg;
        }
        notifyAll();
    }

    synchronized void removeMessages(int what) {
        while (head != null && head.what == what) {
            head = head.next;
        }
        Message2 p = head;
        while (p != null && p.next != null) {
            if (p.next.what == what) {
                p.next = p.next.next;
            } else {
                p = p.next;
            }
        }
    }

    synchronized Message2 take() throws InterruptedException {
        while (true) {
            long now = android.os.SystemClock.uptimeMillis();
            if (head != null && head.when <= now) {
                Message2 msg = head;
                head = msg.next;
                msg.next = null;
                return msg;
            }
            if (head == null) {
                wait();
            } else {
                wait(head.when - now);
            }
        }
    }
}
