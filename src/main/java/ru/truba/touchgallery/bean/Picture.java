package ru.truba.touchgallery.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds picture URLs and file metadata, optionally read from a JSON object. optString turns absent
 * keys into empty strings, not null. For a file name ending in .gif, original_pic takes the value
 * of bmiddle_pic.
 */
public class Picture implements Serializable {
    public String thumbnail_pic;
    public String bmiddle_pic;
    public String original_pic;
    /**
     * Neither constructor assigns this field, so it stays -1 unless a caller sets it.
     */
    public int size_pic = -1;
    public String contentType;
    public String fileId;
    public String fileName;

    public Picture() {
    }

    public Picture(JSONObject obj) {
        thumbnail_pic = obj.optString("thumbnail_pic");
        original_pic = obj.optString("original_pic");
        bmiddle_pic = obj.optString("bmiddle_pic");
        contentType = obj.optString("contentType");
        fileId = obj.optString("fileId");
        fileName = obj.optString("fileName");
        if (fileName != null && fileName.endsWith(".gif")) {
            original_pic = bmiddle_pic;
        }
    }
}
