package com.almetix.iapprevision;

import android.graphics.Bitmap;

/**
 * 一个用户在关键字段上的修订数据：用户名与签名图片
 */
public class RevisionEntity {
    private final String userName;
    private final Bitmap sign_bitmap;

    public RevisionEntity(String userName, Bitmap sign_bitmap) {
        this.userName = userName;
        this.sign_bitmap = sign_bitmap;
    }

    public String getUserName() {
        return userName;
    }

    public Bitmap getSign_bitmap() {
        return sign_bitmap;
    }
}
