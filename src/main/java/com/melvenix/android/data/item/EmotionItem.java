/*
 * Common view of one emoticon entry: ids, texts, a drawable resource and a numeric type.
 */
package com.melvenix.android.data.item;

public interface EmotionItem {

    String getFileId();

    String getInfo();

    String getName();

    int getType();

    String getThumbnailId();

    int getResourceId();

    String getAnimationId();
}
