/*
 * Singleton that gathers emoticon categories from three sources in a fixed order: default,
 * observing, asset. Both lookup and listing go through the sources, then their categories, then
 * the emotions. Because a name search returns the first match, an earlier source wins when names
 * repeat. The search and listing methods lock on the instance, so they run one at a time.
 */
package com.melvenix.android.data.registry;

import android.text.TextUtils;

import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.data.source.DefaultEmoticonSource;
import com.melvenix.android.data.source.EmoticonAssetSource;
import com.melvenix.android.data.source.EmoticonSource;
import com.melvenix.android.data.source.ObservingEmoticonSource;

import java.util.ArrayList;
import java.util.List;

public class EmoticonRegistry {
    private static volatile EmoticonRegistry instance;
    /**
     * Holds sources rather than categories; the order of this list sets the order of search and
     * listing.
     */
    private List<EmoticonSource> categories = new ArrayList<EmoticonSource>();

    private EmoticonRegistry() {
        init();
    }

    private void init() {
        categories.clear();
        categories.add(new DefaultEmoticonSource());
        categories.add(new ObservingEmoticonSource());
        categories.add(new EmoticonAssetSource());
    }

    public static EmoticonRegistry getInstance() {
        // Double-checked locking. The volatile field is read once into a local, and the lock is
        // taken only while no instance exists, so concurrent first calls create a single registry.
        EmoticonRegistry inst = instance;
        if (inst == null) {
            synchronized (EmoticonRegistry.class) {
                inst = instance;
                if (inst == null) {
                    inst = new EmoticonRegistry();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * 通过名称查找表情
     */
    public synchronized EmotionItem findEmotionByName(final String name) {
        // Null or empty names return null without scanning.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (EmoticonSource categorie : categories) {
            // Each source is asked for its categories on every lookup; they are not cached here.
            List<EmoticonCategory> items = categorie.getItems();
            for (EmoticonCategory category : items) {
                List<EmotionItem> emotions = category.getEmotions();
                for (EmotionItem emotion : emotions) {
                    // Calling equals on name keeps items with a null name, such as the favorites
                    // add button, from matching.
                    if (name.equals(emotion.getName())) {
                        return emotion;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 重置
     */
    public void reset() {
        // Only drops the static reference. The next getInstance builds a new registry with new
        // sources, while code holding the old instance keeps using it.
        instance = null;
    }

    public synchronized List<EmoticonCategory> getAllCategories() {
        // A new list on each call, so changing it does not alter the registry.
        List<EmoticonCategory> list = new ArrayList<EmoticonCategory>();
        for (EmoticonSource categorie : categories) {
            list.addAll(categorie.getItems());
        }

        return list;
    }
}
