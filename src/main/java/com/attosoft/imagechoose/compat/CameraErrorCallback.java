package com.attosoft.imagechoose.compat;

import ru.truba.touchgallery.util.Md5FileNameGenerator;

/**
 * Md5 文件名生成器（名字沿用旧名）：交给图库的 Md5FileNameGenerator
 */
public class CameraErrorCallback implements FileNameGenerator {
    private final Md5FileNameGenerator md5 = new Md5FileNameGenerator();

    @Override
    public String generate(String imageUri) {
        return md5.generateName(imageUri);
    }
}
