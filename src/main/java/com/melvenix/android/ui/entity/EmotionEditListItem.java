package com.melvenix.android.ui.entity;

import com.melvenix.android.data.item.EmotionItem;

/**
 * One tile of the emoticon edit grid: the emoticon, the base URL of its pictures, whether it is
 * the "add" tile or a stored emoticon, and its edit-mode/checked state.
 */
public class EmotionEditListItem {

    public enum ItemType {
        Add,
        Default
    }

    private EmotionItem emotion;
    private ItemType itemType = ItemType.Default;
    private String baseUrl;
    private boolean editMode;
    private boolean checked;

    public EmotionItem getEmotion() {
        return emotion;
    }

    public void setEmotion(EmotionItem emotion) {
        this.emotion = emotion;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
