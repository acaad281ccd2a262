package com.galvonex.contact.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Address-book rows from a person cursor (name and phone, grouped by index letter), with the
 * picked persons checked.
 */
public class ContactCursorAdapter extends CursorAdapter implements SectionIndexer {

    private final List<PersonDetail> persons;
    private List<PersonDetail> selectedPersons;
    private String searchKey = "";
    private boolean showActionButton;
    private boolean showSections;
    private boolean extFriendMode;
    private boolean singleSelectMode;
    private String[] sections = new String[0];
    private final List<Integer> sectionStarts = new ArrayList<Integer>();

    public ContactCursorAdapter(Context context, List<PersonDetail> persons, List<PersonDetail> selectedPersons, Cursor c) {
        super(context, c, 0);
        this.persons = persons;
        this.selectedPersons = selectedPersons;
        buildSections(c);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey == null ? "" : searchKey;
    }

    public void setShowActionButton(boolean show) {
        this.showActionButton = show;
    }

    public void setShowSections(boolean show) {
        this.showSections = show;
    }

    public void setExtFriendMode(boolean extFriendMode) {
        this.extFriendMode = extFriendMode;
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        this.singleSelectMode = singleSelectMode;
    }

    public void setSelectedPersons(List<PersonDetail> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        buildSections(newCursor);
        return super.swapCursor(newCursor);
    }

    @Override
    public Object getItem(int position) {
        Cursor c = (Cursor) super.getItem(position);
        return c == null ? null : toPerson(c);
    }

    static String column(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return index < 0 ? null : c.getString(index);
    }

    /**
     * The row as a person; rows of the address-book table carry their own name in contactName.
     */
    static PersonDetail toPerson(Cursor c) {
        PersonDetail person = new PersonDetail();
        person.id = column(c, "personId");
        if (TextUtils.isEmpty(person.id)) {
            person.id = column(c, "id");
        }
        person.name = column(c, "name");
        if (TextUtils.isEmpty(person.name)) {
            person.name = column(c, "contactName");
        }
        person.defaultPhone = column(c, "defaultPhone");
        person.oid = column(c, "oid");
        person.wbUserId = column(c, "wbUserId");
        person.jobTitle = column(c, "jobTitle");
        person.department = column(c, "department");
        person.sortLetter = column(c, "sortLetterSort");
        return person;
    }

    /**
     * One section per index letter, in cursor order (the cursor is sorted by it).
     */
    private void buildSections(Cursor c) {
        List<String> letters = new ArrayList<String>();
        sectionStarts.clear();
        if (c != null && !c.isClosed() && c.moveToFirst()) {
            int position = 0;
            do {
                String letter = column(c, "sortLetterSort");
                letter = TextUtils.isEmpty(letter) ? "#" : letter.substring(0, 1).toUpperCase();
                if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                    letters.add(letter);
                    sectionStarts.add(position);
                }
                position++;
            } while (c.moveToNext());
        }
        sections = letters.toArray(new String[letters.size()]);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionStarts.isEmpty()) {
            return 0;
        }
        return sectionStarts.get(Math.max(0, Math.min(sectionIndex, sectionStarts.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < sectionStarts.size(); i++) {
            if (sectionStarts.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new CheckedTextView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PersonDetail person = toPerson(cursor);
        CheckedTextView row = (CheckedTextView) view;
        StringBuilder text = new StringBuilder();
        if (showSections && isSectionStart(cursor.getPosition())) {
            text.append('[').append(sections[getSectionForPosition(cursor.getPosition())]).append("] ");
        }
        text.append(person.name == null ? "" : person.name);
        if (!TextUtils.isEmpty(person.defaultPhone)) {
            text.append("  ").append(person.defaultPhone);
        }
        row.setText(text);
        row.setChecked(isSelected(person));
    }

    private boolean isSectionStart(int position) {
        return sectionStarts.contains(position);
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
