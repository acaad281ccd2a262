package com.galvonex.ui.iview;

/**
 * The partner-count screen: loading state and whether the team has partners (1 none, 2 some).
 */
public interface IPartnerNumView {
    void startLoading();

    void stopLoading();

    void showPartnerStatus(int status);
}
