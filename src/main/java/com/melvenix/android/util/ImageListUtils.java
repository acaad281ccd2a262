package com.melvenix.android.util;

import com.melvenix.android.domain.Paging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Image lists handed to the gallery: a long list is cut to a window around the tapped image, so
 * the position must be looked up again by file id afterwards.
 */
public class ImageListUtils {

    /** Images kept on each side of the tapped one. */
    public static final int HALF_WINDOW = 50;

    /** The images around index (at most HALF_WINDOW each side), as a new list. */
    public static ArrayList<ImageInfo> trimImageList(int index, List<ImageInfo> images) {
        ArrayList<ImageInfo> out = new ArrayList<>();
        if (images == null || images.isEmpty()) {
            return out;
        }
        if (index < 0) {
            index = 0;
        }
        if (index >= images.size()) {
            index = images.size() - 1;
        }
        int from = Math.max(0, index - HALF_WINDOW);
        int to = Math.min(images.size(), index + HALF_WINDOW + 1);
        out.addAll(images.subList(from, to));
        return out;
    }

    public static ArrayList<ImageInfo> trimAround(int index, List<ImageInfo> images) {
        return trimImageList(index, images);
    }

    public static ArrayList<ImageInfo> subListAround(int index, List<ImageInfo> images) {
        return trimImageList(index, images);
    }

    public static ArrayList<ImageInfo> getDisplayImages(int index, List<ImageInfo> images) {
        return trimImageList(index, images);
    }

    /** Position of the image with this file id, or 0 when none has it. */
    public static int indexOfFileId(List<ImageInfo> images, String fileId) {
        if (images == null || fileId == null) {
            return 0;
        }
        for (int i = 0; i < images.size(); i++) {
            ImageInfo info = images.get(i);
            if (info != null && fileId.equals(info.fileId)) {
                return i;
            }
        }
        return 0;
    }

    public static int indexOfImage(List<ImageInfo> images, String fileId) {
        return indexOfFileId(images, fileId);
    }

    /** Puts the page index and size into request parameters ("page", "count"). */
    public static void putPaging(Paging paging, Map<String, String> params) {
        if (paging == null || params == null) {
            return;
        }
        params.put("page", String.valueOf(paging.getPage()));
        params.put("count", String.valueOf(paging.getCount()));
    }
}
