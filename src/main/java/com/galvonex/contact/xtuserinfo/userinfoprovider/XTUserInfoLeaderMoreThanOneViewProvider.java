package com.galvonex.contact.xtuserinfo.userinfoprovider;

/**
 * Leader rows of a person's profile.
 */
public class XTUserInfoLeaderMoreThanOneViewProvider {

    /** The department's leader, or a leader the person was assigned. */
    public enum LeaderType {
        DEFAULT_LEADER, ASSIGN_LEADER
    }
}
