package com.galvonex.contact.xtuserinfo.model;

import com.melvenix.android.domain.PersonItem;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoLeaderMoreThanOneViewProvider;

import java.util.List;

/**
 * Mutable data for one leader entry: the leader's name, an expanded flag, a hasMore flag and a
 * member list. leaderType starts as DEFAULT_LEADER, so it is never null unless setLeaderType(null)
 * is called. Both flags start false.
 */
public class LeaderModel {

    private String leaderName;

    private boolean expanded;

    private boolean hasMore;

    /**
     * Stored by reference, so later changes the caller makes to the list show through getMembers.
     * The field stays null until setMembers is called.
     */
    private List<PersonItem> members;

    private XTUserInfoLeaderMoreThanOneViewProvider.LeaderType leaderType = XTUserInfoLeaderMoreThanOneViewProvider.LeaderType.DEFAULT_LEADER;


    public XTUserInfoLeaderMoreThanOneViewProvider.LeaderType getLeaderType() {
        return leaderType;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<PersonItem> getMembers() {
        return members;
    }

    public void setLeaderType(XTUserInfoLeaderMoreThanOneViewProvider.LeaderType leaderType) {
        this.leaderType = leaderType;
    }

    public void setMembers(List<PersonItem> members) {
        this.members = members;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }
}
