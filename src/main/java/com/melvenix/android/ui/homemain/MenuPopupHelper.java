package com.melvenix.android.ui.homemain;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.galvonex.framework.router.Router;
import com.melvenix.android.dailog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's quick-action menu (invite colleagues, create a team, scan, my subscriptions); each
 * action opens its in-app link through Router, my subscriptions its screen. It lives with the home screen (onCreate .. onDestroy).
 */
public class MenuPopupHelper {

    static final String URL_INVITE = "cloudhub://invite";
    static final String URL_CREATE_TEAM = "cloudhub://createteam";
    static final String URL_SCAN = "cloudhub://recognizeqrcodeandbizcard";

    private final Activity activity;
    private ActionSheetDialog dialog;

    public MenuPopupHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        dismiss();
        dialog = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isOpened() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isOpened()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (activity.isFinishing() || isOpened()) {
            return;
        }
        dialog = new ActionSheetDialog(activity);
        List<Integer> actions = new ArrayList<>();
        actions.add(R.string.ui_menu_invite);
        actions.add(R.string.ui_menu_create_team);
        actions.add(R.string.ui_menu_scan);
        actions.add(R.string.i_subscript);
        dialog.setActionItems(actions, new ActionSheetDialog.OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionId) {
                String url;
                if (actionId == R.string.i_subscript) {
                    activity.startActivity(new Intent(activity, PublicSubscriptionActivity.class));
                    return;
                } else if (actionId == R.string.ui_menu_invite) {
                    url = URL_INVITE;
                } else if (actionId == R.string.ui_menu_create_team) {
                    url = URL_CREATE_TEAM;
                } else {
                    url = URL_SCAN;
                }
                Router.build(activity, url).navigate();
            }
        });
    }
}
