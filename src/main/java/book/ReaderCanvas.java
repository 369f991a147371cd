package book;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * ====================================================================
 * READERCANVAS - Layar Detail Isi Entri
 * ====================================================================
 *
 * Menampilkan isi lengkap satu entri dari file data secara
 * scrollable (bisa digulir ke atas/bawah).
 *
 * Layout:
 *   +--------------------------------+
 *   | Teks entri (font gambar)       |
 *   +--------------------------------+
 *   | Isi entri dari file data       |
 *   | (sudah di-wrap per baris)      |
 *   +--------------------------------+
 *
 * Cara kerjanya:
 *   1. Buka stream dari file /data/i1, /data/i2, ... (1000 baris per file)
 *   2. Baca per byte sampai ketemu baris entri yang dicari
 *   3. Wrap baris kalau kepanjangan
 *   4. Gambar teks entri dengan latar berwarna, isi dengan font sistem
 *   5. Kalau tidak muat, tombol atas/bawah geser lembar;
 *      tombol -7 kembali ke layar kamus
 * ====================================================================
 */
public final class ReaderCanvas extends Canvas
{
    private DictionaryCanvas bookScreen;

    // Daftar baris yang sudah di-wrap
    // Prefix 'a' = teks entri (font gambar), 'i' = teks isi (font sistem)
    private Vector          lines;

    private boolean         needsLayout;

    private int             width;

    private int             height;

    private int             lineHeight;

    // Berapa banyak baris muat dalam satu layar
    private int             linesPerPage;

    private int             textOffset;

    // Scroll index: baris mana paling atas yang ditampilkan
    private int             scrollIndex;

    /**
     * lineHeight is at least 28. A larger dictionary lineHeight is used as it is and leaves
     * textOffset at 0. Otherwise body text is centred in the 28 px row; for example, rowHeight 16
     * gives (28 - 16) / 2 = 6.
     */
    ReaderCanvas(DictionaryCanvas bookscreen)
    {
        linesPerPage = 0;
        textOffset = 0;
        scrollIndex = 0;
        needsLayout = true;
        setFullScreenMode(true);

        width = getWidth();

        bookScreen = bookscreen;

        // Tinggi baris minimal 28 piksel
        if(bookScreen.lineHeight > 28)
        {
            lineHeight = bookScreen.lineHeight;
            return;
        }
        lineHeight = 28;

        textOffset = (lineHeight - bookScreen.rowHeight) / 2;
    }

	public final void paint(Graphics g)
	{
	    // Kalau masih belum ada layout (belum di-set up)
	    if(needsLayout)
	    {
	        // Layout runs only once, on the first paint. needsLayout is never set back to true, so
	        // a later size change keeps the old wrapping.
	        height = getHeight();

	        bookScreen.glyphFont.load(bookScreen.glyphSheet, height, width, 0);

	        // For example, height 320 with both line heights at 30 gives (320 - 30 + 20) / 30 =
	        // 10.
	        linesPerPage = (height - bookScreen.lineHeight + 20) / lineHeight;

	        lines = new Vector();

	        // Ambil data entri yang sedang dilihat
	        String s = (String)bookScreen.results.elementAt(bookScreen.selected - 1);
	        // Format: "nomor|teks"
	        int idx = s.indexOf('|', 0);
	        // Nomor di file data
	        int entry = Integer.parseInt(s.substring(0, idx));
	        // Teks entrinya saja
	        String token = s.substring(idx + 1, s.length());

	        // Tulis teks entri dengan font gambar
	        wrapEntries(token + ']', width - 10);

	        // Tulis isi entrinya
	        wrapWords(loadPage(entry) + "  ", width - 10);

	        needsLayout = false;
	    }

	    g.setFont(bookScreen.font);

	    drawPage(g, scrollIndex);
	}



    public final void keyPressed(int keycode) {
        if(keycode == -7)
        {
            Main.instance.display.setCurrent(bookScreen);
            return;
        }
        if(keycode == -2)
        {
            // Paging moves by linesPerPage - 1, the number of lines drawPage shows. scrollIndex
            // therefore stays a multiple of that step, and paging up from a nonzero value never
            // goes below 0.
            if(scrollIndex + linesPerPage - 1 < lines.size())
            {
                scrollIndex += linesPerPage - 1;
                repaint();
            }
            return;
        }
        if(keycode == -1 && scrollIndex != 0)
        {
            scrollIndex -= linesPerPage - 1;
            repaint();
        }
    }

    /**
     * Draws at most linesPerPage - 1 stored lines, starting at index i. The first char of each
     * line ('a' for entry, 'i' for body) picks the style and is stripped. backBuffer is drawn
     * first so the previous page is covered.
     */
    private void drawPage(Graphics g, int i)
    {
        g.drawImage(bookScreen.backBuffer, 0, 0, 0);
        // y mulai
        int y = 7;
        int counter = 0;

        for(int j = i; j < lines.size(); j++)
        {
            String s = (String)lines.elementAt(j);

            // The clip is reset for every line because glyphFont.drawText leaves it narrowed to
            // its last glyph.
            if(s.charAt(0) == 'a')
            {
                // Gambar teks entri (latar berwarna)
                g.setClip(0, 0, width, height);
                s = s.substring(1, s.length());

                g.setColor(0xcafbd7);
                g.fillRect(4, y - 3, width - 8, lineHeight);

                // Gambar teks entri dengan font khusus
                bookScreen.glyphFont.drawText(g, s, width - 7, y);

                y += lineHeight;
            }else
            {
                // Gambar isi entri
                g.setClip(0, 0, width, height);
                s = s.substring(1, s.length());
                g.setColor(0);
                g.drawString(s, 7, y + textOffset, 0);
                y += lineHeight;
            }
            counter++;
            if(counter == linesPerPage - 1)
                return;
        }
    }

    /**
     * Data files hold 1000 lines each. Returns the line read while lineCounter equals entryNumber
     * - 1, without its newline. For example, entryNumber 2345 opens /data/i3, starts lineCounter
     * at 2000 and returns that file's 345th line, and entryNumber 1000 is the last line of
     * /data/i1. Each byte becomes one char, so only single-byte text comes through unchanged.
     */
    private String loadPage(int entryNumber)
    {
        String s = "";
        // Nomor baris pertama di file yang dibuka
        int lineCounter = ((entryNumber - 1) / 1000) * 1000;

        // Setiap file data berisi 1000 baris
        InputStream inputstream = getClass().getResourceAsStream("/data/i" + ((entryNumber - 1) / 1000 + 1));
        try
        {
            int character;

            // Baca per byte sampai ketemu entry yang dicari
            while((character = inputstream.read()) != -1)
            {
                if(lineCounter == entryNumber - 1)
                {
                    if(character == 10)
                        break;
                    s = s + (char)character;
                }
                if(character == 10)
                    lineCounter++;
            }

            inputstream.close();
        }
        catch(Exception exception)
        {
            // A missing resource gives a null stream. The resulting exception ends up here, and
            // whatever was read so far (possibly "") is returned.
            exception.printStackTrace();
            return s;
        }
        return s;
    }

    /**
     * Splits after each space and packs words into lines at most i pixels wide in the system font.
     * A line is only flushed when the space found is the string's last character, which is why the
     * caller adds two spaces. With "ab cd  " the final lone space flushes "ab cd "; with a single
     * trailing space, "cd" would never be added.
     */
    private void wrapWords(String s, int i)
	{
	    int w = 0;

	    int j = s.indexOf(' ', 0);
	    String s1 = s.substring(0, j + 1);
	    String s2 = "";

	    while(j != -1)
	    {
	        w += bookScreen.font.stringWidth(s1);

	        if(w > i)
	        {
	            // Baris terlalu lebar, mulai baris baru
	            lines.addElement("i" + s2);
	            s2 = s1;
	            w = bookScreen.font.stringWidth(s1);
	        }else
	        {
	            // Masih muat, tambahkan ke baris sekarang
	            s2 = s2 + s1;
	        }

	        int k = j + 1;
	        j = s.indexOf(' ', k);
	        s1 = s.substring(k, j + 1);

	        if(j == s.length() - 1)
	        {
	            // Itu kata terakhir
	            lines.addElement("i" + s2);
	            break; }
	    }
	}

    /**
     * Packs text the same way as wrapWords, but splits after each ']' and measures with
     * glyphFont. The caller's extra ']' is the last piece, and finding it flushes the pending
     * line.
     */
    private void wrapEntries(String s, int i)
    {
        int w = 0;

        int j = s.indexOf(']', 0);
        String s1 = s.substring(0, j + 1);
        String s2 = "";
        while(j != -1) {
            // Hitung lebar dengan font gambar
            w += bookScreen.glyphFont.textWidth(s1, 0);

            if(w > i) {
                // Wrap ke baris baru
                lines.addElement("a" + s2);
                s2 = s1;
                w = bookScreen.glyphFont.textWidth(s1, 0);
            }else {
                // Lanjut isi baris ini
                s2 = s2 + s1;
            }

            int k = j + 1;
            j = s.indexOf(']', k);

            s1 = s.substring(k, j + 1);

            if(j == s.length() - 1) {
                lines.addElement("a" + s2);
                break; }                // Baris terakhir
        }
    }
}
