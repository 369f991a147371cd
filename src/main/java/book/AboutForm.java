/*
 * Shows a fixed text under the title "Perihal" with two commands, handled by the form itself: one
 * quits through Main.quit, the other puts the given DictionaryCanvas back on Main's shared
 * display.
 */
package book;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * ====================================================================
 * ABOUTFORM - Layar Info (Perihal Program)
 * ====================================================================
 *
 * Form sederhana yang menampilkan nama program dan keterangan.
 *
 *          +------------------+
 *          |  Perihal (Judul) |
 *          +------------------+
 *          | [Konten About]   |
 *          +------------------+
 *          [Balik] [Keluar]
 * ====================================================================
 */
public final class AboutForm extends Form implements CommandListener
{
    /**
     * The screen shown again by the back command, kept exactly as passed in.
     */
    private DictionaryCanvas returnScreen;

    private Command backCommand;

    private Command exitCommand;

    // Konten perkenalan aplikasi
    private String  text = "Kamus Arab-Indonesia\nSederhana\nuntuk HP Java\n\n***\ndari\ncontoh-situs.example";

    public AboutForm(DictionaryCanvas canvas)
    {
        super("Perihal");
        returnScreen = canvas;

        backCommand = new Command("Balik", Command.BACK, 1);
        exitCommand = new Command("Keluar", Command.SCREEN, 1);
        addCommand(backCommand);
        addCommand(exitCommand);
        // Registering itself lets commandAction receive both commands added above.
        setCommandListener(this);

		append(text);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Commands are matched by identity, so any other command does nothing.
        if(command == exitCommand)
        {
            // Main.quit sets Main.instance to null, so the return keeps later code from touching
            // it.
            Main.quit();
            return;
        }
        if(command == backCommand)
        {
            Main.instance.display.setCurrent(returnScreen);
            return;
        }
    }

}
