package com.attosoft.imagechoose.compat;

/**
 * 图片来源的 uri 前缀
 */
public interface ImageDownloader {
    enum Scheme {
        DRAWABLE("drawable");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        /** Appends the scheme to the path: "drawable://" + resource id. */
        public String wrap(String path) {
            return uriPrefix + path;
        }
    }
}
