package ru.truba.touchgallery.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;

/**
 *          图片列表转换为媒体文件列表
 */
public class ImageItemConverter {
    /**
     * Turns ImageInfo entries into ImageItem media items. A null list gives an empty list, and
     * null entries are skipped. Each item's data is the full URL, or the small URL when the full
     * one is null or empty. Every item carries the same openToken header.
     */
    public static ArrayList<MediaItem> convert(List<ImageInfo> images, String openToken) {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                ImageInfo info = images.get(i);
                if (info != null) {
                    ImageItem item = new ImageItem();
                    // The cast to int wraps sizes above Integer.MAX_VALUE; for example,
                    // 3,000,000,000 becomes -1,294,967,296.
                    item.setSize((int) info.mSize);
                    item.setData(TextUtils.isEmpty(info.mUrl) ? info.mSmallUrl : info.mUrl);
                    item.setMimeType(info.mContentType);
                    item.addHead("openToken", openToken);
                    mediaItems.add(item);
                }
            }
        }
        return mediaItems;
    }
}
