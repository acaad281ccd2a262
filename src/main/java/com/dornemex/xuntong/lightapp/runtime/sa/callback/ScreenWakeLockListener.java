package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** keepScreenOn: keeps the screen awake while the page asks for it. */
public interface ScreenWakeLockListener {
    void setKeepScreenOn(boolean keep);
}
