package com.galvonex.utils;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.zennonia.yzj.R;

/**
 * Opens the colleague picker for forwarding.
 */
public final class PersonContactLauncher {

    private PersonContactLauncher() {
    }

    /**
     * Multi-select forwarding: the picker gets the screen's share content (a copy of its intent)
     * in forward-multi mode, plus the intent to hand the chosen people to, when there is one.
     */
    public static void forwardIntent(Activity activity, Intent forwardIntent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, PersonContactsSelectActivity.class);
        intent.putExtra("is_from_forward", true);
        intent.putExtra("forward_multi_mode", true);
        intent.putExtra("is_multiple_choice", true);
        if (forwardIntent != null) {
            intent.putExtra("forward_intent", forwardIntent);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }
}
