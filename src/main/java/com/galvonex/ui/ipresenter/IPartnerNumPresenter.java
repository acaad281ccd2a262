package com.galvonex.ui.ipresenter;

import com.galvonex.ui.iview.IPartnerNumView;

/**
 * Loads whether the team has partner companies.
 */
public interface IPartnerNumPresenter {
    void setView(IPartnerNumView view);

    void loadPartnerStatus();
}
