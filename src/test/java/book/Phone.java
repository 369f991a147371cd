package book;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The phone for the tests: MicroEmulator in its headless mode starts Main, and its device buttons
 * are pressed through its input method, as a user presses them. Each test class runs in a JVM of
 * its own, so each starts a new phone with an empty record store.
 */
final class Phone {

    static void start() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "book.Main"});
        settle();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Presses and releases the device button with this key code (soft keys -6/-7, select -5, digits '0'..'9'). */
    static void press(int keyCode) throws Exception {
        Device device = DeviceFactory.getDevice();
        for (int i = 0; i < device.getButtons().size(); i++) {
            J2SEButton button = (J2SEButton) device.getButtons().elementAt(i);
            if (button.getKeyCode() == keyCode) {
                push(button);
                return;
            }
        }
        throw new AssertionError("no device button " + keyCode);
    }

    static void pressAll(int... keyCodes) throws Exception {
        for (int i = 0; i < keyCodes.length; i++) {
            press(keyCodes[i]);
        }
    }

    /** Reads a field that the screen keeps to itself, such as the query typed so far. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Presses the soft key that shows the command with this label, as on a Form. */
    static void pressCommand(String label) throws Exception {
        Device device = DeviceFactory.getDevice();
        for (int i = 0; i < device.getSoftButtons().size(); i++) {
            SoftButton button = (SoftButton) device.getSoftButtons().elementAt(i);
            if (button.getCommand() != null && button.getCommand().getLabel().equals(label)) {
                push((J2SEButton) button);
                return;
            }
        }
        throw new AssertionError("no soft key shows " + label);
    }

    private static void push(J2SEButton button) throws Exception {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        input.buttonPressed(button, '\0');
        input.buttonReleased(button, '\0');
        settle();
    }

    /**
     * Waits until the phone has handled the events before this call and painted what they asked
     * for. A screen change or a repaint can queue more events, so it waits a few rounds.
     */
    static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            final CountDownLatch done = new CountDownLatch(1);
            display.getDisplay().callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the phone did not answer");
            }
            display.serviceRepaints();
        }
    }
}
