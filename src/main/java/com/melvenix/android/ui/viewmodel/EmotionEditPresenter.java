/*
 * Presenter for the custom emoji grid: it lists the user's emoji with an add tile, switches an
 * edit mode for picking emoji to delete, and forwards add, delete and rename work to two models.
 * onCreate builds and registers EmotionEditModel and CustomEmotionModel and starts a load;
 * onDestroy unregisters both. showEmotions caches the full list and base URL in emotions and
 * mBaseUrl so setEditMode can rebuild rows without reloading, while editItems holds the rows
 * reported through onEditItemsLoaded, which deleteCheckedEmotions reads. Outside edit mode the add
 * tile sits at position 0; in edit mode it is left out. Several model callbacks just hide the
 * loading indicator that addEmotion or deleteCheckedEmotions showed.
 */
package com.melvenix.android.ui.viewmodel;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.ui.model.CustomEmotionModel;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：表情编辑界面
 */
public class EmotionEditPresenter implements CustomEmotionModel.CustomEmotionListener, EmotionEditModel.EmotionEditListener, IEmotionEditPresenter {

    private EmotionEditModel emotionEditModel;
    private CustomEmotionModel customEmotionModel;
    /**
     * The last list given to showEmotions, reused by setEditMode to rebuild the grid.
     */
    private List<EmotionItem> emotions = new ArrayList<>();
    private String mBaseUrl = "";

    protected com.melvenix.android.ui.iview.EmotionEditView view;
    protected boolean editMode = false;
    /**
     * Filled by onEditItemsLoaded and cleared on each mode switch; only its checked rows are
     * deleted.
     */
    private List<EmotionEditListItem> editItems = new ArrayList<>();


    /**
     * A placeholder emotion whose only meaningful value is the add drawable; every other getter
     * returns null or 0, and the tile is never put in edit mode.
     */
    private EmotionEditListItem createAddItem() {
        EmotionEditListItem item = new EmotionEditListItem();
        item.setEmotion(new EmotionItem() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public String getInfo() {
                return null;
            }

            @Override
            public String getAnimationId() {
                return null;
            }

            @Override
            public int getResourceId() {
                return R.drawable.emotion_edit_add;
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public String getThumbnailId() {
                return null;
            }

            @Override
            public String getFileId() {
                return null;
            }
        });
        item.setItemType(EmotionEditListItem.ItemType.Add);
        item.setEditMode(false);
        return item;
    }

    /**
     * Every row is Default and unchecked, shares the same base URL, and keeps the input order.
     */
    private List<EmotionEditListItem> buildItemList(List<EmotionItem> list, String resId, boolean editMode) {
        List<EmotionEditListItem> result = new ArrayList<>();
        for (EmotionItem item : list) {
            EmotionEditListItem editItem = new EmotionEditListItem();
            editItem.setEmotion(item);
            editItem.setItemType(EmotionEditListItem.ItemType.Default);
            editItem.setBaseUrl(resId);
            editItem.setEditMode(editMode);
            editItem.setChecked(false);
            result.add(editItem);
        }
        return result;
    }


    @Override
    public void onCustomEmotionsChanged() {
        customEmotionModel.refreshEmotions();
    }

    @Override
    public void onEmotionsEmpty() {

    }

    @Override
    public void onCustomEmotionsUpdated() {
        // Refreshes the list and hides the loading shown while an add or delete was in progress.
        customEmotionModel.refreshEmotions();
        view.hideLoading();
    }

    @Override
    public void onEmotionsRefresh() {
        view.hideLoading();
    }

    @Override
    public void onEmotionAdded() {

    }

    @Override
    public void onEmotionRemoved() {

    }

    @Override
    public void loadEmotionEditList() {
        emotionEditModel.loadEmotions();
    }

    @Override
    public void onAddEmotionClicked() {
        // Replaces the grid with a single add tile and clears the edit bar; editMode and the
        // cached emotions are untouched, so a later setEditMode rebuilds the full list from the
        // cache.
        ToastUtils.showMessage(MelvenixApplication.getContext(),ContextUtils.getString2(R.string.toast_41));

        List<EmotionEditListItem> list = new ArrayList<>();
        EmotionEditListItem addItem = createAddItem();
        list.add(0, addItem);
        view.setItems(list);
        view.updateEditBar("", "", false, false);
    }

    @Override
    public void onEmotionsChanged() {
        view.hideLoading();
    }

    @Override
    public void onDeleteStart() {

    }

    @Override
    public void onDeleteEnd() {

    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void deleteCheckedEmotions() {
        // Loading is shown before collecting ids; when nothing is checked it is hidden again at
        // once and the model is not called.
        view.showLoading(ContextUtils.getString2(R.string.ext_303));
        List<String> fileIds = new ArrayList<>();
        for (EmotionEditListItem item : editItems) {
            if (item.isChecked()) {
                fileIds.add(item.getEmotion().getFileId());
            }
        }
        if (fileIds.size() > 0) {
            customEmotionModel.deleteEmotions(fileIds);
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void checkEmotionLimit() {
        // At most 150 emotions: adding stops once there are 150.
        if (emotionEditModel.getEmotionCount() < 150) {
            view.startAddEmotion();
        } else {
            view.showLimitTip(ContextUtils.getString2(R.string.ext_300));
        }
    }

    @Override
    public void onAddEmotionResult() {

    }

    @Override
    public void setView(com.melvenix.android.ui.iview.EmotionEditView view) {
        this.view = view;

    }

    @Override
    public void onEmotionRenamed(String currentName, String newName) {
        // Hides loading first, then hands the rename to the custom-emotion model.
        view.hideLoading();
        customEmotionModel.renameEmotion(currentName, newName);
    }

    @Override
    public void onEditItemsLoaded(List<EmotionEditListItem> list) {
        // Replaces the rows rather than merging them.
        editItems.clear();
        editItems.addAll(list);
        // The edit bar counts only in edit mode, e.g. 12 rows with 3 checked shows 12 and 3 with
        // delete enabled; with 0 checked delete stays disabled.
        if (editMode) {
            int checkedCount = 0;
            for (EmotionEditListItem item : editItems) {
                if (item.isChecked()) {
                    checkedCount++;
                }
            }
            view.updateEditBar(String.format(ContextUtils.getString2(R.string.ext_301), editItems.size()), String.format(ContextUtils.getString2(R.string.ext_302), checkedCount), checkedCount > 0, true);
        }
    }

    @Override
    public void showEmotions(List<EmotionItem> data, String baseUrl) {
        emotions.clear();
        emotions.addAll(data);
        this.mBaseUrl = baseUrl;
        // A reload (e.g. after a delete) shows the grid outside edit mode, so the mode goes with it.
        editMode = false;
        // Rows are rebuilt from the new cache, then the add tile goes in at 0, so 5 emotions give
        // 6 rows.
        List<EmotionEditListItem> list = buildItemList(emotions, mBaseUrl, false);
        EmotionEditListItem item = createAddItem();
        list.add(0, item);
        view.setItems(list);
        view.updateEditBar("", "", false, false);
    }

    @Override
    public void addEmotion(String filePath) {
        // The single path is wrapped in a one-element list because the model adds in batches.
        view.showLoading(ContextUtils.getString2(R.string.ext_303));
        List<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        emotionEditModel.addEmotions(filePathList);
    }

    @Override
    public void onCreate() {
        emotionEditModel = new EmotionEditModel();
        // Registering before loadEmotions means a result delivered during the load already has
        // this presenter as listener.
        emotionEditModel.register(this);
        emotionEditModel.loadEmotions();
        customEmotionModel = new CustomEmotionModel();
        customEmotionModel.register(this);
        // the account's stickers as the server keeps them (added on another phone); the table's change reloads the list
        customEmotionModel.refreshEmotions();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        // Both models are created in onCreate, so onDestroy relies on onCreate having run.
        emotionEditModel.unregister(this);
        customEmotionModel.unregister(this);
    }


    @Override
    public void setEditMode(boolean edit) {
        // Repeat calls with the current mode return here, so they neither rebuild the grid nor
        // drop the checked rows in editItems.
        if (edit == editMode) {
            return;
        }
        editMode = edit;
        // Rebuilt from the cached list; the add tile is added only when leaving edit mode.
        List<EmotionEditListItem> list = buildItemList(emotions, mBaseUrl, editMode);
        if (!editMode) {
            EmotionEditListItem item = createAddItem();
            list.add(0, item);
        }
        view.setItems(list);
        if (editMode) {
            // In edit mode the list has no add tile, so list.size() is the emotion count; delete
            // starts disabled until onEditItemsLoaded reports checked rows.
            view.updateEditBar(String.format(ContextUtils.getString2(R.string.ext_304), list.size()), ContextUtils.getString2(R.string.ext_305), false, true);
        } else {
            view.updateEditBar("", "", false, false);
        }
        // Cleared on every switch so a checked set from an earlier edit session is never deleted.
        editItems.clear();
    }
}
