package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageLoaderUtils;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar and name of each person in a row of heads (the people a file was shared with).
 */
public class PersonHeaderAdapter extends BaseAdapter {

    private final Context context;
    private List<PersonDetail> persons;

    public PersonHeaderAdapter(Context context, List<PersonDetail> persons) {
        this.context = context;
        setPersons(persons);
    }

    public void setPersons(List<PersonDetail> persons) {
        this.persons = persons == null ? new ArrayList<PersonDetail>() : persons;
    }

    @Override
    public int getCount() {
        return persons.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_header, parent, false);
        }
        PersonDetail person = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.person_header_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.person_header_name);
        name.setText(person == null ? "" : person.name);
        if (person != null) {
            ImageLoaderUtils.displayDefault(context, person.getPhotoUrl(), avatar);
        }
        return convertView;
    }
}
