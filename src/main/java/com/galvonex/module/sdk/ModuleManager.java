package com.galvonex.module.sdk;

import android.support.v4.util.ArrayMap;

import com.galvonex.module.sdk.data.UserWrapper;

/**
 * The app's feature modules by key (the home tabs use MenuType keys), and the user and language
 * they are told about. A module registered after the user was set is told at once.
 */
public final class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    private final ArrayMap<String, IModule> modules = new ArrayMap<>();
    private UserWrapper user;
    private String language;

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, IModule module) {
        modules.put(key, module);
        if (module instanceof ModuleEntry) {
            if (user != null) {
                ((ModuleEntry) module).onUserChanged(user);
            }
            if (language != null) {
                ((ModuleEntry) module).onLanguageChanged(language);
            }
        }
    }

    /** @return the module under key, or null when none (or not a ModuleEntry) is registered */
    public synchronized ModuleEntry getModule(String key) {
        IModule module = modules.get(key);
        return module instanceof ModuleEntry ? (ModuleEntry) module : null;
    }

    /** A copy of all modules by key. */
    public synchronized ArrayMap<String, IModule> getModules() {
        return new ArrayMap<>(modules);
    }

    public void setUser(UserWrapper user) {
        notifyUserStateChanged(user);
    }

    /** Stores the user and tells every module. */
    public void notifyUserStateChanged(UserWrapper newUser) {
        ModuleEntry[] entries;
        synchronized (this) {
            user = newUser;
            entries = entries();
        }
        for (ModuleEntry entry : entries) {
            entry.onUserChanged(newUser);
        }
    }

    public void setLanguage(String newLanguage) {
        ModuleEntry[] entries;
        synchronized (this) {
            language = newLanguage;
            entries = entries();
        }
        for (ModuleEntry entry : entries) {
            entry.onLanguageChanged(newLanguage);
        }
    }

    private ModuleEntry[] entries() {
        java.util.List<ModuleEntry> list = new java.util.ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            if (modules.valueAt(i) instanceof ModuleEntry) {
                list.add((ModuleEntry) modules.valueAt(i));
            }
        }
        return list.toArray(new ModuleEntry[0]);
    }
}
