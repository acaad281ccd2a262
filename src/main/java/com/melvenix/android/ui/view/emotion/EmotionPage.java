package com.melvenix.android.ui.view.emotion;

import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.item.EmotionItem;

import java.util.List;

/**
 * One page of the emoticon panel: a slice of one category's emoticons.
 */
public class EmotionPage {

    private List<EmotionItem> items;
    private EmoticonCategory category;

    public List<EmotionItem> getItems() {
        return items;
    }

    public void setItems(List<EmotionItem> items) {
        this.items = items;
    }

    public EmoticonCategory getCategory() {
        return category;
    }

    public void setCategory(EmoticonCategory category) {
        this.category = category;
    }
}
