package com.melvenix.android.ui.iview;

import com.melvenix.android.ui.entity.EmotionEditListItem;

import java.util.List;

/**
 * The emoticon edit screen as its presenter drives it.
 */
public interface EmotionEditView {

    void showLoading(String message);

    void hideLoading();

    void setItems(List<EmotionEditListItem> items);

    /**
     * total/checked: the bar's two labels; deleteEnabled: the delete button is usable; show: the
     * bar is visible (edit mode).
     */
    void updateEditBar(String total, String checked, boolean deleteEnabled, boolean show);

    /** Opens the picker for a new emoticon. */
    void startAddEmotion();

    void showLimitTip(String tip);
}
