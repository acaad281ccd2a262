package com.galvonex.audio.amr;

/**
 * Callbacks of AMR encoding.
 */
public class EncodeCallbacks {

    /** flag: 0 the AMR file was written, -1 it failed. Told on the main thread. */
    public interface Listener {
        void onEncodeResult(int flag);
    }
}
