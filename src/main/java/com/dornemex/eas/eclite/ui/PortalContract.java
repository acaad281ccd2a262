/*
 * Defines the contract for a portal screen: a view that shows a portal model or an empty-or-tags
 * status, and a presenter that adds nothing to BasePresenter.
 */
package com.dornemex.eas.eclite.ui;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;
import com.dornemex.eas.eclite.model.PortalModel;

public class PortalContract {
    interface PortalView extends BaseView<BasePresenter> {
        void showPortal(PortalModel portalModel);

        void showPortalStatus(boolean empty, String[] tags);
    }

    interface PortalPresenter extends BasePresenter {
    }
}
