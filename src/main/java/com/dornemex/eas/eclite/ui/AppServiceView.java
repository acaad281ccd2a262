/*
 * Screen side of AppServicePresenter: takes the right-action listener with its visibility, a
 * refresh request and a remind interval in days.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;

public interface AppServiceView extends BaseView<BasePresenter> {
    void setRightAction(View.OnClickListener callback, boolean visible);

    void refresh();

    void setRemindInterval(long days);
}
