package com.galvonex.utils;

import com.galvonex.config.AppConstants;

/**
 * Rules on external (cross-company) groups and persons, whose ids end with the "_ext" suffix,
 * and on group status bits.
 */
public final class ExternalGroupUtils {

    private ExternalGroupUtils() {
    }

    /** An id (person or group) of the outside-company space. */
    public static boolean isExternal(String id) {
        return id != null && id.endsWith(AppConstants.EXT_ID_SUFFIX);
    }

    public static boolean isExternalGroup(String groupId) {
        return isExternal(groupId);
    }

    public static boolean isExtGroup(String groupId) {
        return isExternal(groupId);
    }

    /** Status bit 4 marks an external group, as does the id suffix. */
    public static boolean isExtGroupStatus(int status, String groupId) {
        return ((status >> 4) & 1) == 1 || isExternal(groupId);
    }

    /** Single (1) and multi-person (2) chats are the normal group types. */
    public static boolean isNormalGroupType(int groupType) {
        return groupType == 1 || groupType == 2;
    }

    /** The current user is still in the group when its status has bit 0 (enabled) set. */
    public static boolean checkParticipant(int status, String groupId, java.util.List<String> participantIds) {
        return (status & 1) == 1;
    }
}
