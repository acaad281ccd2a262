package com.galvonex.cast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.galvonex.hpplay.LelinkMirrorManager;
import com.galvonex.hpplay.listener.BrowseCallback;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * Mirrors the phone to a screen: looks for screens on the same network, lets the user pick one and
 * starts mirroring to it (with sound). While mirroring, it offers to stop.
 */
public class CastLauncher {

    public static void launch(final Activity activity) {
        final LelinkMirrorManager manager = LelinkMirrorManager.getInstance();
        try {
            if (manager.isMirror()) {
                confirmStop(activity, manager);
                return;
            }
            manager.startBrowse(new BrowseCallback() {
                @Override
                public void onSuccess(List<LelinkServiceInfo> services) {
                    manager.stopBrowse();
                    if (!activity.isFinishing()) {
                        choose(activity, manager, services);
                    }
                }

                @Override
                public void onFailure() {
                    manager.stopBrowse();
                    toast(activity, R.string.cast_no_screen);
                }
            }, true);
        } catch (IllegalStateException e) {
            // LelinkMirrorManager has no LelinkConfig (no app key from the server yet).
            toast(activity, R.string.cast_not_ready);
        }
    }

    static void choose(final Activity activity, final LelinkMirrorManager manager, final List<LelinkServiceInfo> services) {
        if (services.isEmpty()) {
            toast(activity, R.string.cast_no_screen);
            return;
        }
        String[] names = new String[services.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = services.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cast_choose_screen)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manager.connectForMirror(activity, services.get(which), true);
                    }
                })
                .show();
    }

    static void confirmStop(Activity activity, final LelinkMirrorManager manager) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.cast_stop_format, manager.getMirrorDeviceName()))
                .setPositiveButton(R.string.cast_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manager.stopMirror();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void toast(Activity activity, int res) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
        }
    }
}
