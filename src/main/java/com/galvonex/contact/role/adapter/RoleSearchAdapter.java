package com.galvonex.contact.role.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.domain.RoleTypeInfo;

import java.util.List;

/**
 * Role search results: the matching roles, then the matching role groups; a tap on a role goes to
 * the listener, picked roles are checked in selectable mode.
 */
public class RoleSearchAdapter extends BaseAdapter {

    public interface OnRoleClickListener {
        void onRoleClick(RoleInfo roleInfo);
    }

    private final Context context;
    private final List<RoleInfo> roles;
    private final List<RoleTypeInfo> groups;
    private final List<RoleInfo> selected;
    private boolean selectable;
    private OnRoleClickListener listener;

    public RoleSearchAdapter(Context context, List<RoleInfo> roles, List<RoleTypeInfo> groups, List<RoleInfo> selected) {
        this.context = context;
        this.roles = roles;
        this.groups = groups;
        this.selected = selected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        this.listener = listener;
    }

    private int roleCount() {
        return roles == null ? 0 : roles.size();
    }

    private int checkMarkResource() {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true);
        return value.resourceId;
    }

    @Override
    public int getCount() {
        return roleCount() + (groups == null ? 0 : groups.size());
    }

    @Override
    public Object getItem(int position) {
        return position < roleCount() ? roles.get(position) : groups.get(position - roleCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        Object item = getItem(position);
        if (item instanceof RoleInfo) {
            final RoleInfo role = (RoleInfo) item;
            row.setText(role.getRolename());
            row.setCheckMarkDrawable(selectable ? checkMarkResource() : 0);
            row.setChecked(selectable && selected != null && selected.contains(role));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRoleClick(role);
                    }
                }
            });
        } else {
            RoleTypeInfo group = (RoleTypeInfo) item;
            // A group is named by the role type its roles belong to.
            row.setText(group.getRoleInfos() == null || group.getRoleInfos().isEmpty()
                    ? "" : group.getRoleInfos().get(0).getBelongRoleType());
            row.setCheckMarkDrawable(0);
            row.setChecked(false);
            row.setOnClickListener(null);
        }
        return row;
    }
}
