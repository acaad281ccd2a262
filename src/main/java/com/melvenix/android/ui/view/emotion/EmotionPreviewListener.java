package com.melvenix.android.ui.view.emotion;

/**
 * Hears when the long-press preview of an emoticon opens (true) and closes (false).
 */
public interface EmotionPreviewListener {
    void onPreviewChanged(boolean show);
}
