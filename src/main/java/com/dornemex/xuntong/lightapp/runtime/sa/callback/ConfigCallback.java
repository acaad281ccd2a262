package com.dornemex.xuntong.lightapp.runtime.sa.callback;


/** Takes the JS APIs and events that a page authorised through config. */
public interface ConfigCallback {
    void registerJsApis(String[] jsApiList, String[] jsEventList);
}
