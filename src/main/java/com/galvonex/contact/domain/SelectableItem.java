/*
 * Pairs a label with a selected flag, both plain mutable fields that start as null and false.
 */
package com.galvonex.contact.domain;

/**
 * 可以选择的数据域
 */
public class SelectableItem {
    private String label;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
