/*
 * Checks that searching a letter other than alif opens the Aktifasi form instead of results. The
 * form shows the ID kept as record 1 of the KAI1 store. An empty OK does nothing, and a wrong
 * password raises an error alert. Batal returns to the keypad with no results.
 */
package book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ActivationTest {

    @Test
    public void aSearchBeyondAlifAsksForThePassword() throws Exception {
        Phone.start();
        DictionaryCanvas screen = (DictionaryCanvas) Phone.current();
        // Opened with false, so this fails unless starting the MIDlet already created the store;
        // the record bytes become the ID text the form label must contain.
        RecordStore store = RecordStore.openRecordStore("KAI1", false);
        String idNo = new String(store.getRecord(1));
        store.closeRecordStore();

        Phone.pressAll(-6, '2', -5, -5); // jim, search
        Form form = (Form) Phone.current();
        assertEquals("Aktifasi", form.getTitle());
        assertEquals("No.ID :" + idNo + "\nMasukan Password", form.get(0).getLabel());
        assertTrue(((StringItem) form.get(1)).getText().startsWith("Jasa pembuatan kamus ini Rp 25.000,-"));

        Phone.pressCommand("OK"); // empty field
        // An empty password is ignored: no alert appears and the same form stays current.
        assertSame(form, Phone.current());

        Phone.press('2'); // types "a"
        assertEquals("a", ((TextField) form.get(0)).getString());
        Phone.pressCommand("OK");
        Alert alert = (Alert) Phone.current();
        assertEquals("Error", alert.getTitle());
        assertEquals("Password belum cocok", alert.getString());
        Phone.pressCommand("OK"); // dismiss
        // Dismissing the alert leads back to the password form itself, not to the dictionary
        // screen.
        assertSame(form, Phone.current());

        Phone.pressCommand("Batal");
        assertSame(screen, Phone.current());
        assertEquals(1, Phone.field(screen, "stateIndex")); // the keypad
        assertEquals(0, screen.results.size());
    }
}
