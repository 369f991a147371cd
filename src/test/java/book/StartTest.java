/*
 * Checks that starting the MIDlet shows the DictionaryCanvas as the first screen.
 */
package book;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void theStartedMidletShowsTheDictionaryScreen() throws Exception {
        Phone.start();
        assertTrue(Phone.current() instanceof DictionaryCanvas);
    }
}
