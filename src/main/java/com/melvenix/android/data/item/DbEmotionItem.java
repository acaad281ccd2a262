/*
 * Adapts a stored EmotionDBEntity to EmotionItem. File and animation ids are both the entity's
 * emotion id, and name and info are the same localized string resource.
 */
package com.melvenix.android.data.item;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.EmotionDBEntity;
import com.melvenix.android.util.ContextUtils;

public class DbEmotionItem implements EmotionItem {
    private EmotionDBEntity entity;

    public DbEmotionItem(EmotionDBEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getFileId() {
        return entity.getEmotionId();
    }

    @Override
    public String getInfo() {
        return ContextUtils.getString2(R.string.expression_im);
    }

    @Override
    public String getName() {
        return ContextUtils.getString2(R.string.expression_im);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getThumbnailId() {
        // Entity type 1 selects the static thumbnail id; any other type selects the dynamic one.
        return entity.getType() == 1 ? entity.getStaticThumbnailId() : entity.getDynmicThumbnailId();
    }

    @Override
    public int getResourceId() {
        // No drawable; the images come from the ids instead.
        return 0;
    }

    @Override
    public String getAnimationId() {
        return entity.getEmotionId();
    }

}
