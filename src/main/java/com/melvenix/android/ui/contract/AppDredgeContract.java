package com.melvenix.android.ui.contract;

/**
 * Opening an app to people (who may use it): the presenter that sends the request and the screen
 * that shows its progress and outcome.
 */
public interface AppDredgeContract {

    interface Presenter {
        /** Sets the presenter up; every request needs it first. */
        void start();
    }

    interface View2 {
        void showToast(String msg);

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();

        void onDredgeSucceeded();

        void onDredgeFailed();
    }
}
