package com.galvonex.assistant;

/**
 * Knows whether a light app is on screen, so the assistant can tell where the user is; light-app
 * screens report entering and leaving (they may nest).
 */
public class AssistantManager {
    private static final AssistantManager INSTANCE = new AssistantManager();

    private int openLightApps;

    public static AssistantManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLightAppEnter() {
        openLightApps++;
    }

    public synchronized void onLightAppExit() {
        if (openLightApps > 0) {
            openLightApps--;
        }
    }

    public synchronized boolean isInLightApp() {
        return openLightApps > 0;
    }
}
