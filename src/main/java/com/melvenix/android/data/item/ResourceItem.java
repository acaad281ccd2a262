/*
 * Item backed by a drawable resource id and info text, with a settable type that starts at 0. Its
 * file id, name, thumbnail and animation getters all return null.
 */
package com.melvenix.android.data.item;

public class ResourceItem implements EmotionItem {
    private int mType = 0;
    private int resourceId = 0;
    private String mInfo;

    public ResourceItem(int resId, String info) {
        resourceId = resId;
        mInfo = info;
    }

    @Override
    public String getFileId() {
        return null;
    }

    @Override
    public String getInfo() {
        return mInfo;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * SmileyCategory sets -2 here to mark its delete entries.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public String getThumbnailId() {
        return null;
    }

    @Override
    public int getResourceId() {
        return this.resourceId;
    }

    @Override
    public String getAnimationId() {
        return null;
    }
}
