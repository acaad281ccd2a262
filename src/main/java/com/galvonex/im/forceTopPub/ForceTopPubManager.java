package com.galvonex.im.forceTopPub;

import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FetchForceTopRequest;
import com.melvenix.android.data.prefs.TeamCache;

/**
 * Refreshes the forced-to-top public accounts when a "pubacc" push reports a change: fetches the
 * list, replaces the table, then stores the push's update time.
 */
public class ForceTopPubManager {

    public static final String KEY_UPDATE_TIME = "forceTopUpdateTime";

    public static void update(final long lastUpdateTime) {
        NetworkManager.getInstance().enqueue(new FetchForceTopRequest(
                new Response.ResponseCallback<FetchForceTopRequest.FetchForceTopResult>() {
                    @Override
                    protected void onSuccess(FetchForceTopRequest.FetchForceTopResult result) {
                        if (result == null || result.forceTopPubs == null) return;
                        ForceTopPubCache.replaceAll(result.forceTopPubs);
                        TeamCache.writeLong(KEY_UPDATE_TIME, lastUpdateTime);
                    }
                }));
    }
}
