/*
 * Exception carrying a message and an optional cause; its public constructors take an extra reason
 * argument and delegate to private ones.
 */
package com.google.android.gms.dynamite;

import i.k.a.a.d.ExceptionReason;

/**
 * 加载模块引发的异常
 */
public class DynamiteModule$LoadingException extends Exception {

    private DynamiteModule$LoadingException(String msg) {
        super(msg);
    }

    private DynamiteModule$LoadingException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Only the message reaches Exception; reason is not stored.
     */
    public DynamiteModule$LoadingException(String msg, ExceptionReason reason) {
        this(msg);
    }

    /**
     * Cause is chained through Exception.
     */
    public DynamiteModule$LoadingException(String msg, Throwable cause, ExceptionReason reason) {
        this(msg, cause);
    }

}
