package com.attosoft.imagechoose.compat;

/**
 * 缓存文件名生成器
 */
public interface FileNameGenerator {
    /**
     * Generates a unique file name for the image at the uri.
     */
    String generate(String imageUri);
}
