package com.galvonex.imsdk.mars.task.base;

import android.os.Bundle;

import com.galvonex.imsdk.mars.annotation.TaskProperty;

/**
 * One task for the Mars transport: the bytes it sends, what it does with the answer, and how it
 * is sent (its TaskProperty). Tasks with a path go over the short link; tasks without one over
 * the long link.
 */
public abstract class MarsTask {

    /** Transport error types, as the Mars transport reports them. */
    public static final int ERR_OK = 0;

    public Bundle properties = new Bundle();

    private static final TaskProperty DEFAULT = Defaults.class.getAnnotation(TaskProperty.class);

    @TaskProperty
    private static final class Defaults {
    }

    public TaskProperty getTaskProperty() {
        TaskProperty property = getClass().getAnnotation(TaskProperty.class);
        return property != null ? property : DEFAULT;
    }

    public String getHost() {
        return getTaskProperty().host();
    }

    public String getPath() {
        return getTaskProperty().path();
    }

    public boolean isLongLink() {
        String path = getPath();
        return path == null || path.length() == 0;
    }

    /** The request body. */
    public abstract byte[] toRequestBytes();

    /** The answer arrived. */
    public abstract void onResponse(byte[] body);

    /** The transport gave up: errType as above, errCode from the transport or server. */
    public abstract void onTaskError(int errType, int errCode);
}
