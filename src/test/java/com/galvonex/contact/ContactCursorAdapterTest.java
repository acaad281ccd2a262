package com.galvonex.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.adapters.ContactCursorAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Address-book rows grouped by index letter.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCursorAdapterTest {

    @Test
    public void rowsAreGroupedByIndexLetterAndReadAsPersons() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "id", "name", "defaultPhone", "sortLetterSort"});
        cursor.addRow(new Object[]{1, "p1", "An", "131", "A"});
        cursor.addRow(new Object[]{2, "p2", "Ai", "132", "a"});
        cursor.addRow(new Object[]{3, "p3", "Bo", "133", "B"});
        cursor.addRow(new Object[]{4, "p4", "", "134", null});
        ContactCursorAdapter adapter = new ContactCursorAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<PersonDetail>(), new ArrayList<PersonDetail>(), cursor);

        assertArrayEquals(new String[]{"A", "B", "#"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(0, adapter.getSectionForPosition(1));
        assertEquals(2, adapter.getSectionForPosition(3));
        PersonDetail person = (PersonDetail) adapter.getItem(2);
        assertEquals("p3", person.id);
        assertEquals("Bo", person.name);
        assertEquals("133", person.defaultPhone);
    }
}
