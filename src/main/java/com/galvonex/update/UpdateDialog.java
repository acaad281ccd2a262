package com.galvonex.update;

import android.app.Activity;
import android.view.View;

import com.dornemex.emp.config.store.PreferenceStore;
import com.melvenix.android.dailog.UpdateAppDialog;
import com.melvenix.android.upgrade.UpgradeManager;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * Asks the user to update the app when a feature (a meeting, say) needs a newer version. Confirming
 * starts the version check (UpgradeManager), whose progress shows on the confirm button.
 */
public class UpdateDialog {

    private final Activity activity;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param manual true when the user's action asked for it: shown even if the user chose to
     *               ignore updates; false shows it only while updates are not ignored
     */
    public void show(final boolean manual) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!manual && PreferenceStore.getInstance().getBoolean("ignoreUpdate", false)) {
            return;
        }
        final UpdateAppDialog[] holder = new UpdateAppDialog[1];
        UpdateAppDialog dialog = new UpdateAppDialog(activity, R.style.ui_ConfirmDialog,
                new UpdateAppDialog.ButtonClickListener() {
                    @Override
                    public void onClick(View v, boolean checked) {
                        if (v.getId() == R.id.confirm_btn) {
                            UpgradeManager.getInstance().setCallback(holder[0]);
                            UpgradeManager.getInstance().checkUpdate(activity, false, 1);
                        }
                    }
                }, !manual);
        holder[0] = dialog;
        dialog.setUpdateInfo(ContextUtils.getString2(R.string.update_dialog_needs_new_version));
        dialog.showDialog(false);
    }
}
