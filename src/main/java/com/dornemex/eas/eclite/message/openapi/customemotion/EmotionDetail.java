/*
 * Holds one custom emoji as Gson reads it from the emoji replies, matching JSON keys to field
 * names.
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

public class EmotionDetail {
    private String emojiId;
    private String sThumbnailId;
    private String dThumbnailId;
    private String time;
    private int type;

    public String getDThumbnailId() {
        return dThumbnailId;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public String getSThumbnailId() {
        return sThumbnailId;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
