/* Stand-in for the iFlytek speech SDK (proprietary cloud engine with native code; cannot be had here): the engine is not installed, so each session ends with that error. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
