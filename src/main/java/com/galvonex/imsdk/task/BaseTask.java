/*
 * Base class for queued IM tasks. Each task is a Binder callback stub that carries a priority and
 * a Bundle of request properties. The remote side reads the properties through getProperties and
 * answers through handleBytes.
 */
package com.galvonex.imsdk.task;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.galvonex.imsdk.IRemoteCallback;

public abstract class BaseTask extends IRemoteCallback.Stub implements Comparable {

    public static int PRIORITY_HIGH = 1; // 优先级最高

    public static int PRIORITY_LOW = 100; // 优先级最低

    public static int PRIORITY_MEDIUM = 50; // 优先级一般

    public static int ERROR_EXCEPTION = 233; // 解析异常233

    /**
     * Lower numbers sort first in compareTo, so the default 0 ranks ahead of even PRIORITY_HIGH
     * (1) until a subclass assigns its own value.
     */
    public int priority = 0; // 优先级默认为高

    public Bundle properties; // 存储请求参数的属性键值对


    public BaseTask() {
        properties = new Bundle();
    }

    @Override
    public void handleBytes(byte[] bytes) throws RemoteException {
        // Do nothing
    }

    public void setTypeAndSubType(int type, int subType) {
        properties.putInt("type", type);
        properties.putInt("sub_type", subType);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        BaseTask task = (BaseTask) o;
        int result = 0;
        if (this.priority > task.priority) {
            result = 1;
        } else if (this.priority < task.priority) {
            result = -1;
        }
        return result;
    }

    @Override
    public Bundle getProperties() {
        return properties;
    }
}
