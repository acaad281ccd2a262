/*
 * Shared base for guide items, defining int type codes 0 for a parent item and 1 for a sub-item.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

public abstract class SGuideItemBase implements IProguardKeeper {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_SUB = 1;
}
