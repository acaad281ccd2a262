/*
 * Persists the results of group-list syncs, for inner groups (hasExt false) and external groups
 * (hasExt true). saveGroupList stores fetched groups and marks departed inner groups deleted.
 * saveFetchTimes records a first fetch time and the init flags, and saveFetchTime advances the
 * stored time afterwards. Inner groups go through groupDao, while external ones are written to
 * both DAOs.
 */
package com.galvonex.im.command;

import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.service.RemoteSyncManager;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.ExternalGroupUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSyncHelper {

    private GroupCacheDao groupDao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
    private GroupCacheDao groupCacheDao = new GroupCacheDao(MelvenixApplication.getContext(), 4, null);


    /**
     * Sets a fetch time only when none is stored yet, so it records the baseline of the first
     * sync. When isFirst is true it returns before setting the init-done flag for that kind of
     * group.
     */
    protected void saveFetchTimes(boolean hasExt, String fetchTime, boolean isFirst) {
        if (!hasExt) {
            String lastTime = Cache.getGroupLastFetchTime(RoleInfoStore.getInstance().getCurrentUserId());
            if (TextUtils.isEmpty(lastTime) && !TextUtils.isEmpty(fetchTime)) {
                LogUtil.debug("remoteGetGroupList", "saveGroupLastFetchTime = " + fetchTime);
                Cache.setCurrentGroupFetchTime(fetchTime);
            }
            if (isFirst) {
                return;
            }
            UserSettings.setInitGroup(true);
        } else {
            if (TextUtils.isEmpty(UserSettings.getExtGroupLastUpdateTime()) && !TextUtils.isEmpty(fetchTime)) {
                UserSettings.setExtGroupLastUpdateTime(fetchTime);
                // The exit-external-groups time is seeded from the same value, but only together
                // with the first external group time.
                if (TextUtils.isEmpty(UserSettings.getExitExtGroupsLastUpdateTime())) {
                    UserSettings.setExitExtGroupsLastUpdateTime(fetchTime);
                }
            }
            if (isFirst) {
                return;
            }
            UserSettings.setInitExtGroup(true);
        }
    }

    /** whole: recentGroups is the user's whole inner list, so a stored group it no longer holds was left. */
    protected void saveGroupList(boolean hasExt, List<Group> recentGroups, boolean whole) {
        // Only a whole inner list can show that a group was left. Example: stored A, B and C with
        // a whole list holding only A marks B and C deleted, unless either is an external group
        // id. An empty whole list marks every stored inner group deleted.
        if (whole && !hasExt && recentGroups != null) {
            List<String> ids = new ArrayList<>();
            for (Group group : recentGroups) {
                ids.add(group.groupId);
            }
            for (Group group : GroupCacheDao.loadGroups(false)) {
                if (!ids.contains(group.groupId) && !ExternalGroupUtils.isExternalGroup(group.groupId)) {
                    groupDao.markDeleted(group);
                }
            }
        }
        if (recentGroups == null || recentGroups.size() == 0) {
            return;
        }
        for (Group group : recentGroups) {
            // the open chat marks read what the sync brings into it (ChatActivity): no unread count for it
            if (group.groupId != null && group.groupId.equals(RemoteSyncManager.getInstance().getCurrentGroupId())) group.unreadCount = 0;
        }
        GroupCacheDao dao;
        if (!hasExt) {
            dao = groupDao;
            dao.saveGroups(recentGroups);
        } else {
            // External groups are saved into both caches, but participants are updated only
            // through groupCacheDao.
            groupDao.saveGroups(recentGroups);
            groupCacheDao.saveGroups(recentGroups);
            dao = groupCacheDao;
        }
        dao.updateGroupsAndParticipants(recentGroups, true);
    }

    protected void saveFetchTime(boolean hasExt, String fetchTime) {
        if (TextUtils.isEmpty(fetchTime)) {
            return;
        }
        if (!hasExt) {
            String lastTime = Cache.getGroupLastFetchTime(RoleInfoStore.getInstance().getCurrentUserId());
            // Only moves the stored time forward, using String.compareTo; same-length numeric
            // strings compare as their numbers, so "120" replaces "119" but not the reverse.
            if (lastTime == null || fetchTime.compareTo(lastTime) > 0) {
                Cache.setCurrentGroupFetchTime(fetchTime);
            }
        } else {
            String lastTime = UserSettings.getExtGroupLastUpdateTime();
            if (lastTime == null || fetchTime.compareTo(lastTime) > 0) {
                UserSettings.setExtGroupLastUpdateTime(fetchTime);
            }
        }
    }
}
