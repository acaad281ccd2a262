package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/**
 * The screen that hosts a light app page: page title, app id, immersive and title bar state.
 */
public interface ActivityOperationHost {
    void onPageTitle(String title);

    String getAppId();

    void onImmersiveChanged(boolean setStyle);

    void onTitleBarState(boolean hasValue);

    /** recordScreenshotsInfo: the host reports screen operations (screenshots) to the page; hosts without it ignore this. */
    default void setActivityOperationEnabled(boolean enabled) {
    }

    /** setCallBackData: data the host hands back to the screen that opened it; hosts without a caller ignore this. */
    default void setCallbackData(String data) {
    }
}
