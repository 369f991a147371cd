package book;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * ====================================================================
 * KAMUS ARAB - MAIN MIDLET
 * ====================================================================
 *
 * Titik masuk aplikasi. Ketika HP membuka program, MIDP
 * memanggil fungsi-fungsi di class ini secara otomatis.
 *
 * Urutannya:
 *   1. constructor  -> buat DictionaryCanvas
 *   2. startApp()   -> tampilkan kanvas dalam mode layar penuh
 *   3. pauseApp()   -> (kosong)
 *   4. destroyApp() -> (kosong)
 *
 * quit() dipakai untuk menutup aplikasi dari mana saja.
 * ====================================================================
 */
public class Main extends MIDlet {

    // Simpan instance global supaya bisa diakses class lain
    // (AboutForm, ReaderCanvas, dll.)
    static Main instance;

    // Tampil manager, minta giliran ke sana buat ganti layar
    Display display;

    // Kanvas pertama yang muncul
    private DictionaryCanvas screen;

    /**
     * Main.instance is set before anything else, so other screens can reach the display and quit()
     * through it.
     */
    public Main()
    {
        instance = this;
        screen = new DictionaryCanvas();
        display = Display.getDisplay(this);
    }

    // Dipanggil waktu aplikasi dijalankan
    public void startApp()
    {
        display.setCurrent(screen);
        if (screen == null)
            screen = new DictionaryCanvas();

        // Tampilkan layar penuh
        screen.setFullScreenMode(true);
    }

    // MIDP memanggil saat aplikasi dijeda
    public void pauseApp()
    {
    }

    // MIDP memanggil saat aplikasi akan dihapus dari memori
    public void destroyApp(boolean unconditional)
    {
    }

    // Kita sendiri matikan paksa (panggil ini dari mana saja)
    // notifyDestroyed() memberitahu MIDP bahwa kita sudah siap dimatikan
    public static void quit() {
        // notifyDestroyed() does not call destroyApp() by itself, so it is called here first.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        // After this, Main.instance is null. Any later access to it, including a second quit(),
        // throws NullPointerException.
        instance = null;
    }
}
