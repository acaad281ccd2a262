package com.melvenix.android.ui.viewmodel;

import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;

import java.util.List;

/**
 * What the app-sort screen asks of its presenter, with the screen's lifecycle; V is the view the
 * presenter drives.
 */
public abstract class EnterpriseSortPresenter2<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDeleteStart() {
    }

    public void onDeleteEnd() {
    }

    public void onAddEmotionResult() {
    }

    /** Drops unsaved moves: the list goes back to the last saved order. */
    public abstract void onStart2();

    public abstract void onSortItemMoved(int fromPosition, int toPosition, EnterpriseSortItemWrapper moveData);

    public abstract void onSortItemUpdated(EnterpriseSortItemWrapper data);

    public abstract void onDredgeRequest(EnterpriseSortItemWrapper data);

    public abstract void saveSortOrder(List<EnterpriseSortItemWrapper> data);

    public abstract void setEditMode(boolean value);

    public abstract void onItemUninstall(int position, EnterpriseSortItemWrapper data);

    public abstract void onItemDelete(int position, EnterpriseSortItemWrapper data);

    public abstract void onItemOpen(int position, EnterpriseSortItemWrapper data);
}
