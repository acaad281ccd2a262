package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * extPersonInfo: opens the person page of an (external) contact, as personInfo does.
 */
public class OpenUserInfoOperation extends OpenPersonDetail {
    public OpenUserInfoOperation(Activity activity, Object... args) {
        super(activity);
    }
}
