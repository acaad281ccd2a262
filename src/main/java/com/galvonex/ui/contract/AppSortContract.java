package com.galvonex.ui.contract;

import android.content.Intent;

import com.galvonex.domain.GroupAppInfo;

import java.util.List;

/**
 * Sorting and removing the apps on a group chat's app panel: the screen and its presenter.
 */
public interface AppSortContract {

    interface View {
        void showApps(List<GroupAppInfo> apps);

        void showLoadingDialog(String message);

        void hideLoading();

        void showToast(String message);

        void onSortSuccess();

        void onDeleteSuccess();

        void finish();
    }

    interface Presenter {
        /** Reads the group from the screen's intent. */
        void setIntent(Intent intent);

        /** Loads the group's panel apps. */
        void start();

        /** Saves the order (app ids joined, and the apps in that order). */
        void sortApps(String appIdsStr, List<GroupAppInfo> apps);

        /** Removes the app from the panel; false when it was not sent. */
        boolean deleteApp(String appId);
    }
}
