package com.galvonex.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zennonia.yzj.R;

/**
 * A person/group row used in lists and on detail screens; its views are reached through
 * getContactInfoHolder().
 */
public class CommonListItem extends FrameLayout {

    private final ContactInfoHolder holder;

    public CommonListItem(Context context) {
        this(context, null);
    }

    public CommonListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_common_list_item, this, true);
        holder = new ContactInfoHolder(this);
    }

    public ContactInfoHolder getContactInfoHolder() {
        return holder;
    }
}
