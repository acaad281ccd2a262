package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** ui.changeNavStyle: 0 transparent title bar over the page, else the common opaque style. */
public interface TitleStyleListener {
    void setStyle(int style);
}
