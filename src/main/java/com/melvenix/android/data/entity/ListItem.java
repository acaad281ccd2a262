package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * One cell of the subscription grid: a section title (full row), a subscribed account, or the
 * add tile (the default, shown with its image and title).
 */
public class ListItem {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_ADD = 2;

    private int viewType = TYPE_ADD;
    private String title;
    private int imageResource;
    private PersonDetail personDetail;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** Section titles take the whole row. */
    public boolean isFullSpan() {
        return viewType == TYPE_TITLE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }
}
