/*
 * Contract for one emoticon tab: its item list, an icon as a drawable or URL, a base URI and a
 * numeric type.
 */
package com.melvenix.android.data.category;

import com.melvenix.android.data.item.EmotionItem;

import java.util.List;

public interface EmoticonCategory {

    List<EmotionItem> getEmotions();

    int getIconResource();

    String getBaseUri();

    String getIconUrl();

    int getType();
}
