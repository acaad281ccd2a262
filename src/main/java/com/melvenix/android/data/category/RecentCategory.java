/*
 * Wraps a caller-supplied list of recently used items as a tab with a fixed drawable icon and type
 * 0. The list is stored by reference, so later changes by the caller show up through getEmotions.
 */
package com.melvenix.android.data.category;

import com.zennonia.yzj.R;
import com.melvenix.android.data.item.EmotionItem;

import java.util.List;

public class RecentCategory implements EmoticonCategory {

    private List<EmotionItem> items;

    public RecentCategory(List<EmotionItem> items) {
        this.items = items;
    }

    @Override
    public String getBaseUri() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.recent_emojis;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public List<EmotionItem> getEmotions() {
        return items;
    }
}
