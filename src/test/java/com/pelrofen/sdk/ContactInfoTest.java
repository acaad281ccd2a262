package com.pelrofen.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ContactInfoTest {

    @Test
    public void aRecognisedVcardBecomesTypedItems() {
        ContactInfo info = new ContactInfo.Builder().appendVcf("BEGIN:VCARD\r\nVERSION:3.0\r\n"
                + "N:Zhang;San;;;\r\nTEL;TYPE=CELL:13800000000\r\nTEL;TYPE=WORK,FAX:01088888888\r\n"
                + "EMAIL;TYPE=WORK:san@example.com\r\nORG:Example Corp;Sales\r\nTITLE:Manager\r\nEND:VCARD").create();
        List<ContactInfo.ContactItem> items = info.getItems();

        ContactInfo.NameItem name = (ContactInfo.NameItem) items.get(0);
        assertEquals("Zhang", name.getLastName());
        assertEquals("San", name.getFirstName());
        assertEquals(3, items.get(1).getType());
        assertEquals(2, items.get(1).getSubType());
        assertEquals(4, items.get(2).getSubType());
        assertEquals(2, items.get(3).getType());
        ContactInfo.CompanyItem company = (ContactInfo.CompanyItem) items.get(4);
        assertEquals("Sales", company.getDepartment());
        assertEquals("Manager", company.getTitle());

        ContactInfo copy = new ContactInfo(info.toJSONObject());
        assertEquals(5, copy.getItems().size());
        assertEquals("Example Corp", ((ContactInfo.CompanyItem) copy.getItems().get(4)).getCompany());
    }
}
