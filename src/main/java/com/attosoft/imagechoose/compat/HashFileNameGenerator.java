package com.attosoft.imagechoose.compat;

/**
 * 以 uri 的 hashCode 作文件名
 */
public class HashFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
