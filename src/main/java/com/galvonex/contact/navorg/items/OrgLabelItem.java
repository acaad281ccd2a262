/*
 * Row model that holds a single text label.
 */
package com.galvonex.contact.navorg.items;

public class OrgLabelItem {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
