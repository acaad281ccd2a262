package com.galvonex.meeting.common.provider;

import java.util.List;

/** Lets the user pick people (from a group, or anyone), for invites. */
public interface ContactPicker {
    interface SelectCallback {
        void onSuccess(List<String> selectedIds);
    }

    void selectGroupPersons(String groupId, int maxCount, boolean showSelectAll, SelectCallback callback);

    void selectPersons(List<String> whiteList, int maxCount, SelectCallback callback);

    void selectPersonsDefault(List<String> whiteList, SelectCallback callback);
}
