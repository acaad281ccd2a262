package com.galvonex.module.sdk;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A module registered with ModuleManager: it makes its home-tab fragment, and holds the host's
 * callbacks and listeners and the user/language the host gave it.
 */
public abstract class ModuleEntry implements IModule {

    private final List<ModuleCallback> callbacks = new ArrayList<>();
    private final List<ModuleListener> listeners = new ArrayList<>();

    /** A new instance of the module's home-tab fragment. */
    public abstract Fragment createFragment();

    @Override
    public Map<String, String> getRoutes() {
        return Collections.emptyMap();
    }

    public void addCallback(ModuleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addListener(ModuleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallback(ModuleCallback callback) {
        callbacks.remove(callback);
    }

    public void removeListener(ModuleListener listener) {
        listeners.remove(listener);
    }

    protected List<ModuleCallback> getCallbacks() {
        return callbacks;
    }

    protected List<ModuleListener> getListeners() {
        return listeners;
    }

    /** Told when the signed-in user changes (see UserWrapper's state). */
    public void onUserChanged(com.galvonex.module.sdk.data.UserWrapper user) {
    }

    /** Told the app language (ISO code). */
    public void onLanguageChanged(String language) {
    }
}
