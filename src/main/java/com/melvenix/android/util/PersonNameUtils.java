package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.domain.PhonePeople;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Index letters and name ordering for person lists: each person falls under the upper-case first
 * letter of its sort letter (or of its name's pinyin), "#" when that is not A-Z. Letters come
 * A-Z first, then "#".
 */
public class PersonNameUtils {

    public static final String OTHER = "#";

    /** The index letter of a person: sortLetter, else pinyin, else the name's pinyin. */
    public static String letterOf(PersonDetail p) {
        if (p == null) {
            return OTHER;
        }
        String s = p.sortLetter;
        if (StringUtils2.isEmpty(s)) {
            s = p.pinyin;
        }
        if (StringUtils2.isEmpty(s)) {
            s = PinyinUtils.getPinyin(p.name);
        }
        return letterOfText(s);
    }

    private static String letterOf(PhonePeople p) {
        if (p == null) {
            return OTHER;
        }
        String s = p.getSort_key();
        if (StringUtils2.isEmpty(s)) {
            s = PinyinUtils.getPinyin(p.getName());
        }
        return letterOfText(s);
    }

    private static String letterOfText(String s) {
        if (s == null || s.length() == 0) {
            return OTHER;
        }
        char c = Character.toUpperCase(s.charAt(0));
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : OTHER;
    }

    private static final Comparator<String> LETTER_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean ao = OTHER.equals(a), bo = OTHER.equals(b);
            if (ao != bo) {
                return ao ? 1 : -1;
            }
            return a.compareTo(b);
        }
    };

    private static List<String> sortedLetters(Set<String> letters) {
        List<String> out = new ArrayList<>(letters);
        Collections.sort(out, LETTER_ORDER);
        return out;
    }

    private static String join(List<String> letters) {
        StringBuilder sb = new StringBuilder();
        for (String l : letters) {
            sb.append(l);
        }
        return sb.toString();
    }

    private static List<String> personLetters(List<PersonDetail> persons) {
        Set<String> set = new HashSet<>();
        if (persons != null) {
            for (PersonDetail p : persons) {
                if (p != null) {
                    set.add(letterOf(p));
                }
            }
        }
        return sortedLetters(set);
    }

    /** The letters present in the list, in index order, as one string ("ABZ#"). */
    public static String getSortLetters(List<PersonDetail> persons) {
        return join(personLetters(persons));
    }

    /** Same as {@link #getSortLetters(List)}: the letter bar text of a person list. */
    public static String buildIndexLetters(List<PersonDetail> persons) {
        return getSortLetters(persons);
    }

    /** The letters present in the list, in index order, one per element. */
    public static String[] getIndexLetters(List<PersonDetail> persons) {
        List<String> l = personLetters(persons);
        return l.toArray(new String[l.size()]);
    }

    /** The letter bar text of phone contacts, by their sort key. */
    public static String getIndexLetters(Collection<PhonePeople> people) {
        Set<String> set = new HashSet<>();
        if (people != null) {
            for (PhonePeople p : people) {
                if (p != null) {
                    set.add(letterOf(p));
                }
            }
        }
        return join(sortedLetters(set));
    }

    /**
     * A new list of the non-null persons. Tab "A" is the alphabetical tab: its list is ordered by
     * index letter, then by pinyin; other tabs keep the source order.
     */
    public static List<PersonDetail> sortPersons(List<PersonDetail> persons, String tab) {
        List<PersonDetail> out = new ArrayList<>();
        if (persons == null) {
            return out;
        }
        for (PersonDetail p : persons) {
            if (p != null) {
                out.add(p);
            }
        }
        if ("A".equals(tab)) {
            Collections.sort(out, new Comparator<PersonDetail>() {
                @Override
                public int compare(PersonDetail a, PersonDetail b) {
                    int c = LETTER_ORDER.compare(letterOf(a), letterOf(b));
                    if (c != 0) {
                        return c;
                    }
                    return keyOf(a).compareTo(keyOf(b));
                }
            });
        }
        return out;
    }

    private static String keyOf(PersonDetail p) {
        String s = !StringUtils2.isEmpty(p.pinyin) ? p.pinyin : PinyinUtils.getPinyin(p.name);
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** The persons of one tab, ordered as that tab shows them. */
    public static List<PersonDetail> filterByTab(List<PersonDetail> persons, String tab) {
        return sortPersons(persons, tab);
    }

    /** The list to show: nulls and repeats of the same id dropped, order kept. */
    public static List<PersonDetail> filterPersons(List<PersonDetail> persons) {
        List<PersonDetail> out = new ArrayList<>();
        if (persons == null) {
            return out;
        }
        Set<String> seen = new LinkedHashSet<>();
        for (PersonDetail p : persons) {
            if (p == null) {
                continue;
            }
            if (p.id != null && !seen.add(p.id)) {
                continue;
            }
            out.add(p);
        }
        return out;
    }
}
