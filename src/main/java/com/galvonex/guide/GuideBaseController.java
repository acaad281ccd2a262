/*
 * Stores a hidden flag; subclasses override setHidden to update their views.
 */
package com.galvonex.guide;

public abstract class GuideBaseController {

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
