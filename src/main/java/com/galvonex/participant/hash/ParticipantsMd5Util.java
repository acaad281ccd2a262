package com.galvonex.participant.hash;

import com.dornemex.eas.eclite.ui.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The md5 of a chat's member ids (the participantsMD5 of a group): the ids sorted ignoring case
 * (null first) and joined, so the same members in any order give the same md5.
 */
public final class ParticipantsMd5Util {

    private ParticipantsMd5Util() {
    }

    public static String computeMd5(List<String> personIds) {
        List<String> ids = new ArrayList<>(personIds);
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs == null) {
                    return rhs == null ? 0 : -1;
                } else if (rhs == null) {
                    return 1;
                }
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        StringBuilder joined = new StringBuilder(ids.size() * 28);
        for (String id : ids) {
            joined.append(id);
        }
        return PhotoUtils.md5(joined.toString());
    }
}
