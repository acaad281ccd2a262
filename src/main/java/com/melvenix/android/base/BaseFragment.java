package com.melvenix.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvenix.android.ui.ActivityAttachListener;

/**
 * Root of the app's fragments. Keeps its activity in mActivity while attached, tells an
 * ActivityAttachListener subclass once its activity is created (its views exist by then) and when
 * it is detached, and lets the host ask whether a back press was consumed.
 */
public class BaseFragment extends Fragment {

    /** The activity this fragment is attached to; null while detached. */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null && this instanceof ActivityAttachListener) {
            ((ActivityAttachListener) this).onAttachActivity(mActivity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mActivity != null && this instanceof ActivityAttachListener) {
            ((ActivityAttachListener) this).onDetachActivity(mActivity);
        }
        mActivity = null;
    }

    /**
     * @return true when the fragment handled the back press itself
     */
    public boolean onBackPressed() {
        return false;
    }
}
