/*
 * Unchecked exception that carries just a message and shares its simple name with
 * java.lang.IllegalArgumentException.
 */
package com.dornemex.xuntong.lightapp.runtime.sa;

/**
 *  文 件 名: IllegalArgumentException.java
 */
public class IllegalArgumentException extends RuntimeException {
    public IllegalArgumentException(String msg) {
        super(msg);
    }
}
