package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import sunw.jot.Sort;

/** Sort order of the alias lists (SortItem) and the header list's rows (HeaderItem). */
class SortItemTest {

    @Test
    void aliasNamesSortInPlaceIgnoringCase() {
        Vector v = new Vector();
        for (String s : new String[] {"bob", "Carol", "alice", "Bob2"})
            v.addElement(new SortItem(s));
        Sort.quickSort(v);
        List<Object> names = new ArrayList<>();
        for (Object o : v)
            names.add(((SortItem) o).obj);
        assertEquals(List.of("alice", "bob", "Bob2", "Carol"), names);
    }

    private static HeaderItem row(int msgno, Object... columns) {
        HeaderItem h = new HeaderItem(msgno, 0);
        for (Object c : columns)
            h.addElement(c);
        return h;
    }

    @Test
    void headerRowsCompareByColumnValueThenMessageNumber() {
        HeaderItem a = row(1, new CaseIndependentString("beta"), new SizeHeader(10), 10);
        HeaderItem b = row(2, new CaseIndependentString("Alpha"), new SizeHeader(9), 9);
        HeaderItem c = row(3, new CaseIndependentString("BETA"), new SizeHeader(10), 10);
        assertTrue(a.compareTo(b, 0) > 0);      // subject, case ignored
        assertTrue(a.compareTo(c, 0) < 0);      // equal subjects: message number
        assertTrue(b.compareTo(a, 1) < 0);      // sizes by value, not by text
        assertTrue(b.compareTo(a, 2) < 0);      // message numbers (Integer) by value
        assertTrue(b.compareTo(a, -1) > 0);     // no column: message number only
    }

    @Test
    void failedHeaderFetchStillSorts() {
        // A header that could not be fetched leaves "" in the column (e.g. HeaderSubject).
        HeaderItem ok = row(1, new CaseIndependentString("beta"));
        HeaderItem failed = row(2, "");
        assertTrue(ok.compareTo(failed, 0) > 0);
        assertTrue(failed.compareTo(ok, 0) < 0);
    }

    @Test
    void messageWithoutDateStillSortsByDate() {
        // A message without a Date header gets an unknown-date cell (HeaderDateAndFlags).
        HeaderItem dated = row(1, new DateAndFlagsHeaderItem(new Date(0)));
        HeaderItem undated = row(2, new DateAndFlagsHeaderItem(null));
        assertTrue(dated.compareTo(undated, 0) > 0);
        assertTrue(undated.compareTo(dated, 0) < 0);
    }
}
