package ru.truba.touchgallery.util;

/**
 * 缓存文件名生成器
 */

public interface FileNameGenerator {
    /**
     * Generates unique file name for remote online file (image).
     *
     * @param imageUrl Online file (image) URL
     * @return Generated unique file name for remote online file (image)
     */
    String generateName(String imageUrl);
}
