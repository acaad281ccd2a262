package com.galvonex.camera.event;

/**
 * Posted on the EventBus by the camera code: 100 close the capture screen, 101 the preview was laid out.
 */
public class CameraEvent {
    public static final int CLOSE = 100;

    public final int type;

    public CameraEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
