package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** The text rules that callers rely on: blank/null checks, app ids, sizes, mentions, SQL lists. */
public class TextRulesTest {

    @Test
    public void textRules() {
        assertTrue(StringUtils2.isBlank("  "));
        assertTrue(StringUtils2.isNull("null"));
        assertFalse(StringUtils2.hasAppId("0"));
        assertTrue(StringUtils2.hasAppId("10713"));
        assertEquals("1.00KB", StringUtils2.formatFileSize("1024"));
        assertEquals(Arrays.asList("Tom", "Ann"), ListUtil.parseAtNames("hi @Tom and @Ann"));
        assertEquals("'a','b''c'", ListUtil.toSqlInValues(Arrays.asList("a", "b'c")));
        assertEquals("13800000000", ListUtil.joinCountryCode("+86", "13800000000"));
    }
}
