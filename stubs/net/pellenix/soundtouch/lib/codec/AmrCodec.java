/* Stand-in for the native AMR-NB codec bundled with the SoundTouch library (can't be had here): its decode listener. */
package net.pellenix.soundtouch.lib.codec;

public class AmrCodec {
    public interface AmrToPcmListener {
        /** 0 when the file was decoded. */
        void onDecodeFinished(int code);
    }
}
