package com.melvenix.android.data.registry;

import static org.junit.Assert.assertEquals;

import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.util.EmojiHelper;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The emoticon panel's pages: the built-in smileys come first, each with its label and picture. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonRegistryTest {

    @Test
    public void smileyPageComesFirstWithLabelsAndDeleteKeys() {
        // The panel belongs to a signed-in user (its other pages are that user's emoticons).
        com.dornemex.emp.config.store.PreferenceStore.getInstance().putString("xt_me_userId", "u-panel");
        EmoticonCategory smileys = EmoticonRegistry.getInstance().getAllCategories().get(0);
        List<EmotionItem> items = smileys.getEmotions();

        assertEquals(R.drawable.smile_logo, smileys.getIconResource());
        assertEquals("[haha]", items.get(2).getInfo());
        assertEquals(R.drawable.smile_haha, items.get(2).getResourceId());
        // A delete key after every 20 smileys and after the last one.
        assertEquals(-2, items.get(20).getType());
        int keys = (EmojiHelper.emojiDrawableIds.length + 19) / 20;
        assertEquals(EmojiHelper.emojiDrawableIds.length + keys, items.size());
        assertEquals(-2, items.get(items.size() - 1).getType());
        com.dornemex.emp.config.store.PreferenceStore.getInstance().remove("xt_me_userId");
    }
}
