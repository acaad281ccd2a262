package com.melvenix.android.data.entity;

import java.util.List;

/**
 * The stickers listed in a package's config file.
 */
public class Emoticons {
    public List<Emoticon> emoticon;
}
