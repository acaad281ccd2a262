package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.PersonItem;
import com.melvenix.android.image.ImageLoaderUtils;
import com.zennonia.yzj.R;

import java.util.List;

/**
 * A person's leaders (EstablishLeaderActivity): avatar and name, "default" for the ones that come
 * from the organisation (fromType 1). In edit mode the assigned ones (fromType 2) get a delete
 * button, which asks the DeleteListener. The list is the screen's own, changed by it.
 */
public class LeaderListAdapter extends BaseAdapter {

    public interface DeleteListener {
        void onDelete(PersonItem leader);
    }

    private final List<PersonItem> leaders;
    private final Context context;
    private String personId;
    private boolean editable;
    private DeleteListener deleteListener;

    public LeaderListAdapter(List<PersonItem> leaders, Context context) {
        this.leaders = leaders;
        this.context = context;
    }

    /** The person whose leaders these are. */
    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return leaders == null ? 0 : leaders.size();
    }

    @Override
    public PersonItem getItem(int position) {
        return leaders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ui_item_leader, parent, false);
        final PersonItem leader = leaders.get(position);
        ((TextView) view.findViewById(R.id.ui_leader_name)).setText(leader.personName);
        TextView kind = (TextView) view.findViewById(R.id.ui_leader_kind);
        kind.setVisibility(leader.fromType == 1 ? View.VISIBLE : View.GONE);
        kind.setText(R.string.ui_leader_default);
        ImageView avatar = (ImageView) view.findViewById(R.id.ui_leader_avatar);
        avatar.setImageResource(R.drawable.common_img_people);
        if (!TextUtils.isEmpty(leader.photoUrl)) {
            ImageLoaderUtils.displayImage(context, leader.photoUrl, avatar);
        }
        View delete = view.findViewById(R.id.ui_leader_delete);
        delete.setVisibility(editable && leader.fromType == 2 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(leader);
                }
            }
        });
        return view;
    }
}
