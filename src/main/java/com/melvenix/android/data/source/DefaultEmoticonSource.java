/*
 * Supplies a fixed emoticon category list that holds only a SmileyCategory, created once in the
 * constructor.
 */
package com.melvenix.android.data.source;

import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.category.SmileyCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认表情参数提供者
 */
public class DefaultEmoticonSource implements EmoticonSource {
    /**
     * getItems returns this list itself rather than a copy, so callers share and can modify it.
     */
    private List<EmoticonCategory> items = new ArrayList<>();

    /**
     * <p>构造{@link com.melvenix.android.data.category.SmileyCategory}</p>
     */
    public DefaultEmoticonSource() {
        items.add(new SmileyCategory());
    }

    @Override
    public List<EmoticonCategory> getItems() {
        return items;
    }
}
