package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.image.ImageLoaderUtils;

import java.util.List;

/**
 * The people chosen so far, one avatar with name each (the strip under a person picker). The list
 * is shared with the picker, which calls notifyDataSetChanged after changing it.
 */
public class SelectedPersonAdapter extends BaseAdapter {

    private final Context context;
    private final List<PersonDetail> persons;

    public SelectedPersonAdapter(Context context, List<PersonDetail> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public PersonDetail getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ui_item_selected_person, parent, false);
        PersonDetail person = persons.get(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.ui_selected_person_avatar);
        TextView name = (TextView) view.findViewById(R.id.ui_selected_person_name);
        name.setText(person.name);
        avatar.setImageResource(R.drawable.common_img_people);
        String photoUrl = person.getPhotoUrl();
        if (photoUrl != null && !photoUrl.isEmpty()) {
            ImageLoaderUtils.displayImage(context, photoUrl, avatar);
        }
        return view;
    }
}
