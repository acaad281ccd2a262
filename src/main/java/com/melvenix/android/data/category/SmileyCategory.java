/*
 * Builds the built-in smiley tab lazily from EmojiHelper's parallel drawable and label arrays on
 * the first getEmotions call, then returns the cached list.
 */
package com.melvenix.android.data.category;

import com.zennonia.yzj.R;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.data.item.ResourceItem;
import com.melvenix.android.util.EmojiHelper;

import java.util.ArrayList;
import java.util.List;

public class SmileyCategory implements EmoticonCategory {

    private List<EmotionItem> items = new ArrayList<EmotionItem>();

    @Override
    public String getBaseUri() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.smile_logo;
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
        // A non-empty list means it was already built; without this check, each call would append
        // a second copy.
        if (items.size() > 0)
            return items;

        for (int i = 0; i < EmojiHelper.emojiDrawableIds.length; i++) {
            // emojiLabels must be at least as long as emojiDrawableIds, since index i is read from
            // both.
            items.add(new ResourceItem(EmojiHelper.emojiDrawableIds[i], EmojiHelper.emojiLabels[i]));
            // A delete button after every 20 emojis and after the last one
            if (((i + 1) % 20) == 0 || i + 1 == EmojiHelper.emojiDrawableIds.length) {
                ResourceItem ri = new ResourceItem(R.drawable.status_btn_delete_normal, "");
                // Type -2 marks a delete entry; the favorites add button uses -1 and plain emojis
                // use 0.
                ri.setType(-2);
                items.add(ri);
            }
        }
        return items;
    }

}
