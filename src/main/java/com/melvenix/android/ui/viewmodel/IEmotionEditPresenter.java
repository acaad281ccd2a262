package com.melvenix.android.ui.viewmodel;

import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.ui.iview.EmotionEditView;

import java.util.List;

/**
 * What the emoticon edit screen asks of its presenter, with the screen's lifecycle.
 */
public interface IEmotionEditPresenter {

    void setView(EmotionEditView view);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void loadEmotionEditList();

    void onAddEmotionClicked();

    void checkEmotionLimit();

    /** filePath: the local picture the user picked. */
    void addEmotion(String filePath);

    void onAddEmotionResult();

    boolean isEditMode();

    void setEditMode(boolean edit);

    /** The view reports the items it shows, with their checked state. */
    void onEditItemsLoaded(List<EmotionEditListItem> list);

    void deleteCheckedEmotions();

    void onEmotionRenamed(String currentName, String newName);
}
