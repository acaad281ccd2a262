package com.galvonex.meeting.live.busi.ing.helper;

import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.bean.LivePerson;

/**
 * The small video tiles of a live broadcast (as many as people may connect): who is on which.
 * A tile is found by the person's id, with or without the "_2" of a screen stream; -1 means none.
 */
public class LiveSubVideoHelper {
    private final LivePerson[] slots;

    public LiveSubVideoHelper(int maxCount) {
        slots = new LivePerson[Math.max(0, maxCount)];
    }

    /** The tile the person is on, else the first free one they are put on; -1 when all are taken. */
    public int addPerson(LivePerson person) {
        int index = indexOf(person.getUid());
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = person;
                return i;
            }
        }
        return -1;
    }

    /** Frees the person's tile and tells which it was; -1 when they had none. */
    public int removePerson(LivePerson person) {
        int index = indexOf(person.getUid());
        if (index != -1) {
            slots[index] = null;
        }
        return index;
    }

    public int indexOf(String identifier) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && VideoParams.IdentifierUtils.equalsIgnoreSuffix(slots[i].getUid(), identifier)) {
                return i;
            }
        }
        return -1;
    }

    /** Puts the person on the tile at index, whoever was there. */
    public void setPerson(LivePerson person, int index) {
        if (index >= 0 && index < slots.length) {
            slots[index] = person;
        }
    }
}
