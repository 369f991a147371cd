/*
 * Checks that select on the first result opens a ReaderCanvas. Its first line holds the entry key,
 * and the lines after it hold the meaning. Down and up scroll a page at a time, and Balik returns
 * to the unchanged search screen.
 */
package book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ReaderTest {

    @Test
    public void selectShowsTheEntryAndItsMeaningPageByPage() throws Exception {
        Phone.start();
        DictionaryCanvas screen = (DictionaryCanvas) Phone.current();
        Phone.pressAll(-6, '3', -5, '3', '3', -5, -5); // alif ba
        Phone.press(-5);

        ReaderCanvas reader = (ReaderCanvas) Phone.current();
        Vector lines = (Vector) Phone.field(reader, "lines");
        assertEquals("a+O]", lines.elementAt(0));
        String meaning = "";
        for (int i = 1; i < lines.size(); i++) {
            // Each meaning line loses its first character before joining, so the wrapped meaning
            // compares as one string.
            meaning += ((String) lines.elementAt(i)).substring(1);
        }
        assertTrue(meaning, meaning.startsWith("ayah; bapak; leluhur"));
        assertTrue(meaning, meaning.trim().endsWith("bapaknya Bakar"));

        // One page step is linesPerPage - 1, so down from the top sets scrollIndex to that value;
        // the next check ensures there is more than a page to scroll.
        int page = ((Integer) Phone.field(reader, "linesPerPage")).intValue() - 1;
        assertTrue(lines.size() > page);
        Phone.press(-2);
        assertEquals(page, Phone.field(reader, "scrollIndex"));
        Phone.press(-1);
        assertEquals(0, Phone.field(reader, "scrollIndex"));

        Phone.press(-7); // Balik
        assertSame(screen, Phone.current());
        assertEquals(4, screen.results.size());
    }
}
