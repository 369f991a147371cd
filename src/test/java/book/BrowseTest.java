/*
 * Checks paging with up (-1) and down (-2). The selection counts from 1 and minRowInPage from 0.
 * With 5 rows per page, five downs move selected from 1 to 6 and minRowInPage from 0 to 5.
 */
package book;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BrowseTest {

    @Test
    public void downAndUpMoveThroughThePagesOfResults() throws Exception {
        Phone.start();
        DictionaryCanvas screen = (DictionaryCanvas) Phone.current();
        Phone.pressAll(-6, '3', -5, -5); // every alif entry
        int total = screen.results.size();
        int rows = ((Integer) Phone.field(screen, "rowsPerPage")).intValue();
        assertEquals(total, Phone.field(screen, "numResults"));

        Phone.press(-1); // up on the first row stays
        assertEquals(1, screen.selected);
        for (int i = 0; i < rows; i++) {
            Phone.press(-2);
        }
        assertEquals(rows + 1, screen.selected);
        assertEquals(rows, Phone.field(screen, "minRowInPage")); // next page

        // One step up lands on the last row of the first page and scrolls back to it.
        Phone.press(-1);
        assertEquals(rows, screen.selected);
        assertEquals(0, Phone.field(screen, "minRowInPage"));

        for (int i = 0; i < total; i++) {
            Phone.press(-2);
        }
        assertEquals(total, screen.selected); // down stops on the last
    }
}
