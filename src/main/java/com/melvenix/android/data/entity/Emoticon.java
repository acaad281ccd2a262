package com.melvenix.android.data.entity;

import java.io.Serializable;

/**
 * One sticker of a package, as its config.json gives it: asset file names of the still and animated
 * picture, its name and description.
 */
public class Emoticon implements Serializable {
    public String file_id;
    public String name;
    public String info;
    public String static_picture;
    public String gif;
}
