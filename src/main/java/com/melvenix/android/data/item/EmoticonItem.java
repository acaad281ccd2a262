/*
 * Exposes an asset package's Emoticon as an EmotionItem, reading its public fields on each call
 * with a fixed type 0 and no drawable.
 */
package com.melvenix.android.data.item;

import com.melvenix.android.data.entity.Emoticon;

public class EmoticonItem implements EmotionItem {
    private Emoticon emoticon;

    public EmoticonItem(Emoticon emoticon) {
        this.emoticon = emoticon;
    }

    @Override
    public String getFileId() {
        return emoticon.file_id;
    }

    @Override
    public String getInfo() {
        return emoticon.info;
    }

    @Override
    public String getName() {
        return emoticon.name;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getThumbnailId() {
        // After EmoticonPackage has run, this holds the resolved file name, for example one ending
        // in .png.
        return emoticon.static_picture;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public String getAnimationId() {
        // The animated image name, resolved by EmoticonPackage to .gif, to the bare name, or to
        // another extension it found.
        return emoticon.gif;
    }

}
