package com.galvonex.meeting.common.service.api;

import com.galvonex.meeting.common.list.AbsMeetingItem;
import com.galvonex.meeting.common.session.IMeetingSession;

import java.util.List;

/** Loads (blocking) the meetings of one kind the user can see, and the one they are in. */
public interface MeetingListProvider {
    MeetingListResult loadMeetingItems(boolean includeCurrent);

    class MeetingListResult {
        private final IMeetingSession current;
        private final List<AbsMeetingItem> items;

        public MeetingListResult(IMeetingSession current, List<AbsMeetingItem> items) {
            this.current = current;
            this.items = items;
        }

        public IMeetingSession getCurrent() {
            return current;
        }

        public List<AbsMeetingItem> getItems() {
            return items;
        }
    }
}
