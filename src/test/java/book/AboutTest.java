/*
 * Checks that the left soft key on the dictionary screen opens the Perihal form, and that its
 * Balik command returns to the same screen with the query and four results kept.
 */
package book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class AboutTest {

    @Test
    public void perihalShowsTheAboutTextAndBalikReturnsToTheSameSearch() throws Exception {
        Phone.start();
        DictionaryCanvas screen = (DictionaryCanvas) Phone.current();
        Phone.pressAll(-6, '3', -5, '3', '3', -5, -5); // alif ba

        Phone.press(-7); // Perihal
        Form about = (Form) Phone.current();
        assertEquals("Perihal", about.getTitle());
        assertTrue(((StringItem) about.get(0)).getText().startsWith("Kamus Arab-Indonesia"));

        Phone.pressCommand("Balik");
        // assertSame matters: Balik must show the very canvas used before, which is why the query
        // and results survive.
        assertSame(screen, Phone.current());
        assertEquals("+O", Phone.field(screen, "query"));
        assertEquals(4, screen.results.size());
    }
}
