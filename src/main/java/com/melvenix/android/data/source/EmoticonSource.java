/*
 * Contract for any class that supplies the list of emoticon categories to display.
 */
package com.melvenix.android.data.source;

import com.melvenix.android.data.category.EmoticonCategory;

import java.util.List;

public interface EmoticonSource {
    List<EmoticonCategory> getItems();
}
