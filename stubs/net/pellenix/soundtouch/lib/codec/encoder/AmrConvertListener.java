/* Stand-in for the native AMR-NB codec bundled with the SoundTouch library (can't be had here): its encode listener. */
package net.pellenix.soundtouch.lib.codec.encoder;

public interface AmrConvertListener {
    /** 0 when the file was encoded. */
    void onEncodeFinished(int code);
}
