/*
 * Checks that Keluar on the about form ends the MIDlet, leaving Main.instance null, and that
 * MicroEmulator's launcher becomes the current MIDlet again.
 */
package book;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class LeaveTest {

    @Test
    public void keluarEndsTheMidletAndTheLauncherComesBack() throws Exception {
        Phone.start();
        Phone.press(-7); // Perihal
        Phone.pressCommand("Keluar");

        assertNull(Main.instance);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
