package com.galvonex.imsdk.mars.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a Mars task is sent: host and path (empty for the long link's command channel), whether it
 * needs a logged-in link, whether it must be acknowledged ("needRequered"), its tracing level,
 * encryption, compression and how often it is retried (-1: the transport's default).
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskProperty {
    String host() default "";

    String path() default "";

    boolean needLoginCheck() default true;

    boolean needRequered() default false;

    int needTracing() default 0;

    boolean encrypted() default true;

    boolean compressed() default false;

    int retryCount() default -1;
}
