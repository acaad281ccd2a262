package com.galvonex.contact.role.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvonex.contact.domain.RoleInfo;

import java.util.List;

/**
 * The picked roles, one name each, as in the bottom bar of the role screens. The list is the
 * caller's: it changes it and calls notifyDataSetChanged.
 */
public class RoleListAdapter extends BaseAdapter {

    final Context context;
    final List<RoleInfo> roles;

    public RoleListAdapter(Context context, List<RoleInfo> roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 8, 16, 8);
        view.setText(roles.get(position).getRolename());
        return view;
    }
}
