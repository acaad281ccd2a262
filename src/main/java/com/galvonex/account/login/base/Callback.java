/*
 * Single-method hook signalling that an operation has completed.
 */
package com.galvonex.account.login.base;

public interface Callback {
    void onComplete();
}
