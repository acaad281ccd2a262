package com.galvonex.contact.role.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.galvonex.contact.domain.RoleInfo;

import java.util.List;

/**
 * The roles of a role group, checked when picked (in selectable mode); a tap goes to the
 * listener.
 */
public class RoleListAdapter2 extends RoleListAdapter {

    public interface OnRoleClickListener {
        void onRoleClick(RoleInfo roleInfo);
    }

    private final List<RoleInfo> selected;
    private boolean selectable;
    private OnRoleClickListener listener;

    public RoleListAdapter2(Context context, List<RoleInfo> roles, List<RoleInfo> selected) {
        super(context, roles);
        this.selected = selected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        final RoleInfo role = roles.get(position);
        row.setText(role.getRolename());
        row.setChecked(selectable && selected != null && selected.contains(role));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoleClick(role);
                }
            }
        });
        return row;
    }
}
