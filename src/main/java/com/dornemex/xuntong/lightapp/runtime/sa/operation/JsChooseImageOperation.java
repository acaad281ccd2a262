package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * chooseImage: the same picker as selectPic (ChooseImageOperation).
 */
public class JsChooseImageOperation extends ChooseImageOperation {
    public JsChooseImageOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
