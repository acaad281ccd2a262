package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Persons of a list, one row each (name, and with showPersonInfo the job title and department),
 * checked when they are in selectedPersons and checkboxes are shown. A search key narrows the
 * rows to persons whose name, pinyin or phone contains it; the index letters (sections) follow the
 * rows on screen.
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /** Tapped action button of a row. */
    public interface ActionListener {
        void onAction(PersonDetail person);
    }

    private final Context context;
    private final List<PersonDetail> persons;
    private final List<PersonDetail> selectedPersons;
    private final ActionListener actionListener;

    private boolean selectable = true;
    private boolean showCheckBox = false;
    private boolean showSection = true;
    private boolean showActionButton = false;
    private boolean browseMode = false;
    private boolean showPersonInfo = false;
    private boolean indexEnabled = false;
    private String searchKey;

    public ContactListAdapter(Context context, List<PersonDetail> persons, List<PersonDetail> selectedPersons) {
        this(context, persons, selectedPersons, null);
    }

    public ContactListAdapter(Context context, List<PersonDetail> persons, List<PersonDetail> selectedPersons,
                              ActionListener actionListener) {
        this.context = context;
        this.persons = persons;
        this.selectedPersons = selectedPersons;
        this.actionListener = actionListener;
        this.showCheckBox = selectedPersons != null;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Dividers are drawn by the list view; rows carry none. */
    public void setShowDivider(boolean showDivider) {
    }

    /** The frequent-contacts list shows its rows like any other list. */
    public void setCommonList(boolean commonList) {
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    public void setShowActionButton(boolean showActionButton) {
        this.showActionButton = showActionButton;
    }

    /** In browse mode rows are only looked at: no checkboxes. */
    public void setBrowseMode(boolean browseMode) {
        this.browseMode = browseMode;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }

    public void setIndexEnabled(boolean indexEnabled) {
        this.indexEnabled = indexEnabled;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    private List<PersonDetail> visiblePersons() {
        List<PersonDetail> result = new ArrayList<PersonDetail>();
        if (persons == null) {
            return result;
        }
        String key = TextUtils.isEmpty(searchKey) ? null : searchKey.toLowerCase(Locale.ROOT);
        for (PersonDetail p : persons) {
            if (key == null || contains(p.name, key) || contains(p.pinyin, key) || contains(p.defaultPhone, key)) {
                result.add(p);
            }
        }
        return result;
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }

    private static String letterOf(PersonDetail p) {
        String letter = !TextUtils.isEmpty(p.sortLetter) ? p.sortLetter : p.pinyin;
        if (TextUtils.isEmpty(letter)) {
            return "#";
        }
        char c = Character.toUpperCase(letter.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public int getCount() {
        return visiblePersons().size();
    }

    @Override
    public PersonDetail getItem(int position) {
        return visiblePersons().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        List<String> letters = new ArrayList<String>();
        for (PersonDetail p : visiblePersons()) {
            String letter = letterOf(p);
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters.toArray(new String[letters.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Object[] sections = getSections();
        if (sections.length == 0) {
            return 0;
        }
        String letter = (String) sections[Math.max(0, Math.min(sectionIndex, sections.length - 1))];
        List<PersonDetail> list = visiblePersons();
        for (int i = 0; i < list.size(); i++) {
            if (letter.equals(letterOf(list.get(i)))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        List<PersonDetail> list = visiblePersons();
        if (position < 0 || position >= list.size()) {
            return 0;
        }
        String letter = letterOf(list.get(position));
        Object[] sections = getSections();
        for (int i = 0; i < sections.length; i++) {
            if (letter.equals(sections[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(context);
        List<PersonDetail> list = visiblePersons();
        final PersonDetail person = list.get(position);
        StringBuilder text = new StringBuilder();
        if (showSection && indexEnabled
                && (position == 0 || !letterOf(list.get(position - 1)).equals(letterOf(person)))) {
            text.append('[').append(letterOf(person)).append("] ");
        }
        text.append(person.name == null ? "" : person.name);
        if (showPersonInfo) {
            if (!TextUtils.isEmpty(person.jobTitle)) {
                text.append("  ").append(person.jobTitle);
            }
            if (!TextUtils.isEmpty(person.department)) {
                text.append("  ").append(person.department);
            }
        }
        row.setText(text);
        boolean checkable = selectable && !browseMode && showCheckBox;
        boolean checked = checkable && isSelected(person);
        row.setCheckMarkDrawable(checkable ? (checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background) : 0);
        row.setChecked(checked);
        if (showActionButton && actionListener != null) {
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    actionListener.onAction(person);
                    return true;
                }
            });
        } else {
            row.setOnLongClickListener(null);
            row.setLongClickable(false);
        }
        return row;
    }

    private boolean isSelected(PersonDetail person) {
        if (selectedPersons == null || person.id == null) {
            return false;
        }
        for (PersonDetail selected : selectedPersons) {
            if (person.id.equals(selected.id)) {
                return true;
            }
        }
        return false;
    }
}
