package com.galvonex.accessibilitysdk.accessibilityManager;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AccessibilityTaskPool {
    private ArrayList<AccessibilityTask> taskArrayList = new ArrayList<>();
    private Lock listLock = new ReentrantLock();

    public boolean addAccessibilityTask(AccessibilityTask _task) {
        listLock.lock();
        try {
            taskArrayList.add(_task);
        } finally {
            listLock.unlock();
        }
        return false;
    }

    public boolean delTopAccessibilityTask() {
        listLock.lock();
        try {
            if (taskArrayList.size() <= 0)
                return true;
            taskArrayList.remove(0);
            return false;
        } finally {
            listLock.unlock();
        }
    }

    public int getAccessibilityTaskSize() {
        return taskArrayList.size();
    }

    public int getTaskListSize() {
        return taskArrayList.size();
    }

    public AccessibilityTask getTopAccessibilityTask() {
        listLock.lock();
        try {
            if (taskArrayList.size() <= 0)
                return null;
            return taskArrayList.get(0);
        } finally {
            listLock.unlock();
        }

    }


}
