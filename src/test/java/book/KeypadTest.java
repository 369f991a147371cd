/*
 * Checks keypad editing. Key 3 cycles its letters, and select or the -6 soft key appends the
 * highlighted one to typedQuery. 0 appends ']', 1 deletes the last character, and Batal leaves
 * edit mode with no results.
 */
package book;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeypadTest {

    private static char highlighted(DictionaryCanvas screen) throws Exception {
        // The highlighted character is the one at index typedPos in the keyCharacters string.
        return ((String) Phone.field(screen, "keyCharacters")).charAt(((Integer) Phone.field(screen, "typedPos")).intValue());
    }

    @Test
    public void theKeypadTypesLettersWordBreaksAndDeletes() throws Exception {
        Phone.start();
        DictionaryCanvas screen = (DictionaryCanvas) Phone.current();

        Phone.press(-6); // Edit
        assertEquals(1, Phone.field(screen, "stateIndex"));

        // key 3 cycles alif, ba, ta, tsa and back to alif
        char[] cycle = {'+', 'O', 'G', 'M', '+'};
        for (int i = 0; i < cycle.length; i++) {
            Phone.press('3');
            assertEquals(cycle[i], highlighted(screen));
        }
        Phone.press(-5); // select adds it
        assertEquals("+", Phone.field(screen, "typedQuery"));

        // Two presses on 3 reach the second letter; the -6 soft key then appends it just as select
        // did.
        Phone.pressAll('3', '3', -6); // Pilih adds ba
        assertEquals("+O", Phone.field(screen, "typedQuery"));
        Phone.press('0');
        assertEquals("+O]", Phone.field(screen, "typedQuery"));
        Phone.press('1');
        assertEquals("+O", Phone.field(screen, "typedQuery"));

        Phone.press(-7); // Batal
        assertEquals(0, Phone.field(screen, "stateIndex"));
        assertEquals(0, screen.results.size());
    }
}
