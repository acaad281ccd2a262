package com.melvenix.android.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melvenix.android.ui.ActivityAttachListener;

/**
 * Root of the app's fragments. Tells an ActivityAttachListener subclass when it is attached to or
 * detached from its activity, and lets the host ask whether a back press was consumed.
 */
public class BaseFragment extends Fragment {

    private Activity attachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
            if (this instanceof ActivityAttachListener) {
                ((ActivityAttachListener) this).onAttachActivity(attachedActivity);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (attachedActivity != null && this instanceof ActivityAttachListener) {
            ((ActivityAttachListener) this).onDetachActivity(attachedActivity);
        }
        attachedActivity = null;
    }

    /**
     * @return true when the fragment handled the back press itself
     */
    public boolean onBackPressed() {
        return false;
    }
}
