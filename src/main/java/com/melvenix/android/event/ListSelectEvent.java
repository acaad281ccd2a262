/*
 * Event holding a public list of selected ids, null until assigned.
 */
package com.melvenix.android.event;

import java.util.List;

public class ListSelectEvent {
    public List<String> selectedIds;
}
