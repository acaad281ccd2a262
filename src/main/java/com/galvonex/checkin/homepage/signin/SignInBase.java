package com.galvonex.checkin.homepage.signin;

import android.content.Context;

import com.melvenix.android.data.prefs.UserSettings;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignHelper;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.data.database.CheckinSignOfflineHelper;

/**
 * What a sign-in flow shares: its screen's context and the local store of signs, scoped by network.
 */
public abstract class SignInBase {
    private final Context context;
    private SignDataStore signDataStore;

    protected SignInBase(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected SignDataStore getSignDataStore() {
        if (signDataStore == null) {
            signDataStore = new SignDataStore(context, UserSettings.getNetworkId());
        }
        return signDataStore;
    }

    /**
     * Today's signs (checkinsigndb) and the signs waiting to be sent again (checkinsignofflinedb).
     */
    public static class SignDataStore {
        private final CheckinSignHelper signHelper;
        private final CheckinSignOfflineHelper offlineHelper;

        public SignDataStore(Context context, String category) {
            signHelper = new CheckinSignHelper(context, category);
            offlineHelper = new CheckinSignOfflineHelper(context, category);
        }

        public void saveSignData(CheckinSignData data) {
            signHelper.insert(data);
        }

        public void saveOfflineSignData(CheckinSignOfflineData data) {
            offlineHelper.insert(data);
        }

        public java.util.List<CheckinSignOfflineData> getOfflineSignData() {
            return offlineHelper.queryAll();
        }

        public void deleteOfflineSignData(CheckinSignOfflineData data) {
            offlineHelper.delelteItem(data);
        }
    }
}
