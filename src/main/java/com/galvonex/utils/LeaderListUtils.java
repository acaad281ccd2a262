package com.galvonex.utils;

import com.melvenix.android.domain.AssignLeader;
import com.melvenix.android.domain.DefaultLeader;
import com.melvenix.android.domain.PersonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a person's leader lists (default and assigned) into the PersonItem rows the profile
 * screen shows. Null entries are skipped; a null list gives an empty list.
 */
public final class LeaderListUtils {

    private LeaderListUtils() {
    }

    public static List<PersonItem> toDefaultLeaders(List<DefaultLeader> leaders) {
        List<PersonItem> items = new ArrayList<>();
        if (leaders == null) {
            return items;
        }
        for (DefaultLeader leader : leaders) {
            if (leader == null) {
                continue;
            }
            items.add(toItem(leader.personId, leader.personName, leader.photoUrl, leader.type));
        }
        return items;
    }

    public static List<PersonItem> toAssignLeaders(List<AssignLeader> leaders) {
        List<PersonItem> items = new ArrayList<>();
        if (leaders == null) {
            return items;
        }
        for (AssignLeader leader : leaders) {
            if (leader == null) {
                continue;
            }
            items.add(toItem(leader.personId, leader.personName, leader.photoUrl, 0));
        }
        return items;
    }

    private static PersonItem toItem(String personId, String personName, String photoUrl, int type) {
        PersonItem item = new PersonItem();
        item.personId = personId;
        item.personName = personName;
        item.photoUrl = photoUrl;
        item.type = type;
        return item;
    }
}
