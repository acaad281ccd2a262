package com.dornemex.xuntong.lightapp.runtime.sa.common;

/**
 * Native-to-page events. The name is what a page lists in config's jsEventList and receives in
 * XuntongJSBridge.handleEventFromXT; the bluetooth names are the "on*" keys of DefaultBridgeModule.
 */
public enum JsEvent {
    APPEAR("appear"),
    DISAPPEAR("disappear"),
    BACK_PRESS("backPress"),
    APP_BACK("appBack"),
    TITLE_DOUBLE_CLICK("titleDoubleClick"),
    TOP_GUIDE_TAPPED("topGuideTapped"),
    SCROLL_TO_NOTIFY("scrollToNotify"),
    WEB_VIEW_SCROLL_CHANGE("webViewScrollChange"),
    KEYBOARD_CHANGE("keyboardChange"),
    NETWORK_AVAILABLE("networkAvailable"),
    NETWORK_DIS_AVAILABLE("networkDisAvailable"),
    CARD_UPDATE("cardUpdate"),
    WORK_BENCH_COMMON_APP_CHANGE("workBenchCommonAppChange"),
    ANIMATION_READY("animationReady"),
    ANIMATION_START("animationStart"),
    BLUETOOTH_STATE_CHANGE("bluetooth.onBluetoothAdapterStateChange"),
    BLUETOOTH_DEVICE_FOUND("bluetooth.onBluetoothDeviceFound"),
    BLE_CONNECTION_STATE_CHANGE("bluetooth.onBLEConnectionStateChange"),
    BLE_CHARACTERISTIC_VALUE_CHANGE("bluetooth.onBLECharacteristicValueChange"),
    BLUETOOTH_CONNECTION_STATE_CHANGE("bluetooth.onBluetoothConnectionStateChange");

    private final String eventName;

    JsEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
