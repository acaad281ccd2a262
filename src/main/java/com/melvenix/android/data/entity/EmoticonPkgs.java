package com.melvenix.android.data.entity;

import java.util.List;

/**
 * The sticker packages listed in the emoji assets' index file.
 */
public class EmoticonPkgs {
    public List<EmoticonPkg> epkgs;
}
