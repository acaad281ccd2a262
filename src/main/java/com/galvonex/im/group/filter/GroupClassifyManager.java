package com.galvonex.im.group.filter;

import com.galvonex.im.group.filter.cache.GroupClassifyCache;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetClassifyGroupList;
import com.galvonex.request.GetClassifyTypeListRequest;
import com.melvenix.android.data.prefs.TeamCache;

/**
 * Keeps the local group classification in step with the server when a "group_classify" push
 * says it changed: the list of classifies, or the groups of one classify. The push's update time
 * is stored only after the new data is saved, so a failed sync is retried by the next push.
 */
public class GroupClassifyManager {

    public static final String KEY_CLASSIFY_TIME = "notifyClassify";
    public static final String KEY_GROUP_CLASSIFY_TIME = "notifyGroupClassify";

    /** Told whether one sync succeeded. */
    public interface SyncCallback {
        void onSynced(boolean success);
    }

    public static void syncClassify(long updateTime) {
        syncClassify(updateTime, null);
    }

    public static void syncClassify(final long updateTime, final SyncCallback callback) {
        NetworkManager.getInstance().enqueue(new GetClassifyTypeListRequest(
                new Response.ResponseCallback<GetClassifyTypeListRequest.ClassifyTypeResult>() {
                    @Override
                    protected void onSuccess(GetClassifyTypeListRequest.ClassifyTypeResult result) {
                        boolean ok = result != null && result.classifies != null;
                        if (ok) {
                            GroupClassifyCache.getInstance().replaceAll(result.classifies);
                            TeamCache.writeLong(KEY_CLASSIFY_TIME, updateTime);
                        }
                        if (callback != null) callback.onSynced(ok);
                    }

                    @Override
                    protected void onFailure(NetworkException error) {
                        if (callback != null) callback.onSynced(false);
                    }
                }));
    }

    public static void syncGroupClassify(final String classifyId, final long updateTime, final SyncCallback callback) {
        GetClassifyGroupList request = new GetClassifyGroupList(
                new Response.ResponseCallback<GetClassifyGroupList.ClassifyGroupResult>() {
                    @Override
                    protected void onSuccess(GetClassifyGroupList.ClassifyGroupResult result) {
                        boolean ok = result != null && result.groups != null;
                        if (ok) {
                            GroupClassifyCache.getInstance().setClassifyGroups(result.groups, classifyId);
                            TeamCache.writeLong(KEY_GROUP_CLASSIFY_TIME, updateTime);
                        }
                        if (callback != null) callback.onSynced(ok);
                    }

                    @Override
                    protected void onFailure(NetworkException error) {
                        if (callback != null) callback.onSynced(false);
                    }
                });
        request.setParam(classifyId, updateTime);
        NetworkManager.getInstance().enqueue(request);
    }
}
