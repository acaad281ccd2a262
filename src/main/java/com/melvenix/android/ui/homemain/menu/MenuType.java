package com.melvenix.android.ui.homemain.menu;

/**
 * The kinds of home tabs. A tab's key names its fragment in the home screen and, for the
 * built-in kinds, its module in ModuleManager.
 */
public enum MenuType {
    MESSAGE("message"),
    CONTACTS("contacts"),
    FEED("feed"),
    WORKBENCH("workbench"),
    APPLICATION("application"),
    /** A light app shown as a tab (key per app). */
    CUSTOM("custom"),
    /** A plug-in module's tab (key per module). */
    MODULE("module");

    private final String key;

    MenuType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The type whose key is key, or null. */
    public static MenuType fromKey(String key) {
        for (MenuType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
