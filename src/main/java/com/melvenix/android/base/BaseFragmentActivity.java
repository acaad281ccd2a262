package com.melvenix.android.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Root of the app's fragment activities: BaseActivity's title bar and permission requests, and
 * switching between the fragments of one container.
 */
public class BaseFragmentActivity extends BaseActivity {

    /** The fragment added under tag, or null. */
    protected Fragment findFragment(String tag) {
        return tag == null ? null : getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Hides from (when it is another fragment) and shows to, adding to under tag into the
     * container first when it is not added yet. A null to is ignored.
     */
    protected void showFragment(int containerId, Fragment from, Fragment to, String tag) {
        if (to == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null && from != to) {
            transaction.hide(from);
        }
        if (!to.isAdded()) {
            transaction.add(containerId, to, tag);
        }
        transaction.show(to);
        transaction.commitAllowingStateLoss();
    }
}
