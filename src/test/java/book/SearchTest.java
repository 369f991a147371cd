/*
 * Checks that the two-letter query lists exactly four entries, each as a number, a bar and the
 * key, and that replacing the second letter gives no results.
 */
package book;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SearchTest {

    @Test
    public void anAlifQueryListsTheEntriesWhoseKeysStartWithIt() throws Exception {
        Phone.start();
        DictionaryCanvas screen = (DictionaryCanvas) Phone.current();

        Phone.pressAll(-6, '3', -5, '3', '3', -5, -5); // Edit, alif, ba, search
        assertEquals(Arrays.asList("1|+O]", "2|+O2]", "3|+O;]+<QOK<]", "4|+OKR]"), screen.results);

        Phone.pressAll(-6, '1', '5', '5', '5', -5, -5); // ba out, shad in, search
        assertEquals(0, screen.results.size());
    }
}
