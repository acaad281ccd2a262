package com.galvonex.contact.role.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.galvonex.contact.domain.RoleBinding;
import com.galvonex.contact.domain.RoleTypeTagGroup;

import java.util.List;

/**
 * The role groups of the company, one row each (the screen handles the taps by position).
 */
public class RoleGroupAdapter extends BaseAdapter {

    private final Context context;
    private final List<RoleBinding> groups;
    private final List<RoleTypeTagGroup> groupRoles;
    private boolean selectable;

    public RoleGroupAdapter(Context context, List<RoleBinding> groups, List<RoleTypeTagGroup> groupRoles) {
        this.context = context;
        this.groups = groups;
        this.groupRoles = groupRoles;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        row.setText(groups.get(position).getRoleName());
        row.setCheckMarkDrawable(selectable ? android.R.drawable.checkbox_off_background : 0);
        return row;
    }
}
