package com.galvonex.im.chat.adapter.data;

import android.text.TextUtils;
import android.view.View;

import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.domain.PersonWorkInfo;
import com.galvonex.utils.ExternalGroupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatParams {
    public String groupId;
    public Group group;
    public String publicId;
    public String userId; // 私聊时对方user id
    public String headerUrl;
    public int groupType;
    public int status;
    public boolean hasMore = false;
    public String cursor = null;
    public PersonDetail personDetail;
    public Map<String, Integer> unreadCounts = new HashMap<>();
    private HashMap<String, PersonWorkInfo> personCache = null;
    public List<RecMessageItem> messageList = new ArrayList<>();
    public List<RecMessageItem> pendingList = new ArrayList<>();
    public List<RecMessageItem> selectedList = new ArrayList<>();
    public int msgCount;
    public String latestTime;
    public String chatName;
    public String personName;
    public int unreadCount;
    public boolean selectMode;
    public int maxCount;

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public ChatParams() {
    }

    public ChatParams(String groupId, Group group, String publicId, String userId, PersonDetail personDetail) {
        this.groupId = groupId;
        this.publicId = publicId;
        this.userId = userId;
        this.personDetail = personDetail;
        if (group == null) return;
        this.groupType = group.groupType;
        this.headerUrl = group.headerUrl;
        this.status = group.status;
        this.group = group;
    }

    public void setGroupIfAbsent(Group group) {
        if (group == null) return;
        if (this.group != null) return;
        this.group = group;
        this.groupId = group.groupId;
    }

    public boolean isParticipant() {
        return ExternalGroupUtils.checkParticipant(status, groupId, group != null ? group.paticipantIds : null);
    }

    public void refreshUnreadCounts() {
        unreadCounts.clear();
        unreadCounts.putAll(MsgUnreadCacheItem.queryMsgUnreadByGroupId(groupId));
    }

    public HashMap<String, PersonWorkInfo> getPersonCache() {
        return personCache;
    }

    public void setPersonCache(HashMap<String, PersonWorkInfo> personCache) {
        this.personCache = personCache;
    }

    public boolean isChatNormal() {
        return ExternalGroupUtils.isNormalGroupType(groupType);
    }

    public boolean isExtGroup() {
        return ExternalGroupUtils.isExtGroupStatus(status, groupId);
    }

    public boolean isPersonMissing(String wbUserId) {
        return !TextUtils.isEmpty(wbUserId) && personCache != null && personCache.get(wbUserId) == null;
    }

    public PersonWorkInfo getPerson(String wbUserId) {
        if (!TextUtils.isEmpty(wbUserId) && personCache != null) {
            return personCache.get(wbUserId);
        }
        return null;
    }

    public boolean updateLatestTime(String createTime) {
        if (!TextUtils.isEmpty(createTime) && (TextUtils.isEmpty(latestTime) || createTime.compareTo(latestTime) > 0)) {
            latestTime = createTime;
            return true;
        }
        return false;
    }
}
