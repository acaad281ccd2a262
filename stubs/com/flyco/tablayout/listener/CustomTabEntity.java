// Stands in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout:FlycoTabLayout_Lib), which no registry serves.
package com.flyco.tablayout.listener;

/** One tab of a tab layout: its title and the icons shown when selected and unselected. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
