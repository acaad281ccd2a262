package com.dornemex.eas.eclite.controller;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Head pictures: anything shown with an avatar (a person, the signed-in user, a public account) is a
 * Header and gives its photo id and URL.
 */
public class HeaderController {

    public static abstract class Header implements Serializable {

        private static final long serialVersionUID = 1L;

        public String photoId;
        public String photoUrl;
        /** the decoded avatar, kept in memory only */
        public transient Bitmap logoBitmap;

        public String getPhotoId() {
            return photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
