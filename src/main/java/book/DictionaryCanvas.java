/*
 * Implements a full-screen dictionary search screen with two views chosen by stateIndex: a result
 * list (0) and a multi-tap keypad (1) for composing a query out of glyph codes. Each view is drawn
 * into its own off-screen Image by renderSearch or renderKeypad, and paint copies the current one
 * to the screen. The keypad characters are drawn in paint itself. A search encodes every entry of
 * a resource file with encodeKey and keeps the entries whose key starts with the query. A record
 * store holds a device ID, and later the password checked in commandAction. Searching is open only
 * for queries starting with '+' until that password has been accepted.
 */
package book;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * keyPressed and paint share their state through the fields below. The off-screen images can only
 * be built once paint has run, because the height is read there.
 */
public final class DictionaryCanvas extends Canvas implements CommandListener {

    /**
     * renderSearch reads index 1 for the left soft key, index 2 for the right soft key and index 3
     * for the title bar.
     */
    private String menuLabels[] = {"Edit", "Edit", "Perihal", "KAMUS ARAB-INDONESIA"};
    /**
     * Title and message of the alert shown when the typed password does not match.
     */
    private String alertTexts[] = {"Error", "Password belum cocok"};
    /**
     * query is the text of the last search, used both for matching and for the query bar.
     * typedQuery is the text being composed on the keypad. keyCharacters holds the character set
     * of the last pressed digit key; its four-character start value only sets the loop length
     * until paint replaces it.
     */
    private String query = "", line = "", keyCharacters = "....", typedQuery = "";
    /**
     * In order: form title, ID label prefix, password prompt, OK and cancel labels, and the notice
     * text appended under the text field of the activation form.
     */
    private String formTexts[] = {
        "Aktifasi",
        "No.ID :",
        "Masukan Password",
        "OK",
        "Batal",
        "Jasa pembuatan kamus ini Rp 25.000,-\nJika anda tertarik memakai kamus ini, silahkan transfer ke no.Rekening\n0000000000000 Bank Mandiri\nKCP Contoh a/n PEMILIK REKENING\nSetelah transfer silahkan kirim SMS konfirmasi ke no.HP 080000000000\ndengan menyertakan no.ID diatas untuk mendapatkan passwordnya\n\n***\nHarga diatas bisa berubah sewaktu-waktu sesuai kebijakan kami.\n___\nkamus.example"};
    /**
     * Collects the characters of the entry being read in loadEntries until its '^' terminator.
     */
    private StringBuffer entryBuffer;
    /**
     * Matching entries, each stored as "<entry number>|<entry text>" by loadEntries and read back
     * by drawResultList.
     */
    Vector results;
    /**
     * startup stays true until the first paint has built the buffers. keypadChanged asks paint to
     * redraw the character strip. setCursor marks a character waiting to be appended. menuCursor
     * enables left/right cycling. activated unlocks searches for every first letter.
     */
    private boolean startup = true, keypadChanged = false, setCursor = false, menuCursor = false, activated = false;
    /**
     * Raw bytes of the "/a" resource, which decodeGlyphSheet turns into the glyph image.
     */
    private byte[] glyphData;
    private int w, h;
    /**
     * Font height plus 2 pixels; it sizes the soft key labels, the title bar and the list area.
     */
    int lineHeight;
    /**
     * barHeight is both the query bar height and the row height. listHeight is computed in paint
     * from the screen height.
     */
    private int barHeight = 28, listHeight = 0;
    int rowHeight = 0;
    /**
     * rowsPerPage rows fit in the list. minRowInPage is the index in results of the first row
     * drawn. rowInPage is the 0-based highlighted row within the page.
     */
    private int rowsPerPage = 0, minRowInPage = 0, rowInPage = 0;
    /**
     * 1-based index of the highlighted result over all pages, so it always equals currentPage *
     * rowsPerPage + rowInPage + 1.
     */
    int selected = 1;
    private int numResults = 0, currentPage = 0;
    /**
     * 0 shows the result list and 1 shows the keypad. The field is static, so every instance
     * shares the same view state.
     */
    private static int stateIndex = 0;
    /**
     * lastKey is the digit key whose characters paint shows. lastTyped is the previous digit key,
     * used to detect repeated presses. typedPos is the highlighted character within keyCharacters.
     */
    private int lastKey = 0, typedPos = 0, lastTyped = 0;
    /**
     * Each buffer is screen sized and created in paint on first use: the search view, the back
     * view and the keypad view.
     */
    private Image searchBuffer;
    Image glyphSheet;
    public Image backBuffer;
    private Image keypadBuffer;
    Font font;
    /**
     * glyphFont draws result rows. spacedGlyphFont, loaded with 3 instead of 0 as last argument,
     * draws the query and the keypad text.
     */
    GlyphFont glyphFont;
    private GlyphFont spacedGlyphFont;
    private DictionaryData dictionary;
    /**
     * Form and commands that used in ID/password forms
     */
    private Form idNoForm;
    private TextField idNoField;
    private Command okCommand, cancelCommand;
    /**
     * Used only when the ID is first built. code holds the ID read or built by initPasswordSystem,
     * and key holds the password derived from it in commandAction.
     */
    private Date date;
    private Calendar calendar = Calendar.getInstance();
    private String idNo = "", key = "", code = "";

    //constructor
    DictionaryCanvas() {
        //full screen on
        setFullScreenMode(true);
        new Command("OK", Command.BACK, 0);
        new Command("Batal", Command.BACK, 1);
        // Soft key labels and row heights are derived from this font's height. The width is read
        // here, but the height is read only in paint.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        lineHeight = font.getHeight() + 2;
        w = getWidth();
        results = new Vector();
        dictionary = new DictionaryData();
        // glyphData must be read before decodeGlyphSheet, which copies from it. initPasswordSystem
        // then sets code and activated before any key can be pressed.
        glyphData = readGlyphData();
        glyphSheet = decodeGlyphSheet(0, 2565);
        initPasswordSystem();
    }

    /**
     * Full screen mode is set again on every paint, so the view stays full screen after returning
     * from forms or alerts.
     */
    public final void paint(Graphics g) {
        setFullScreenMode(true);
        // The first paint takes the height, creates the three buffers, loads both fonts from the
        // glyph sheet and computes the list geometry. renderSearch runs while startup is still
        // true, so drawResultList draws only the empty list frame at that point.
        if (startup) {
            //size of the screen
            this.h = getHeight();

            //drawing buffers
            searchBuffer = Image.createImage(w, h);
            backBuffer = Image.createImage(w, h);
            keypadBuffer = Image.createImage(w, h);
            glyphFont = new GlyphFont();
            spacedGlyphFont = new GlyphFont();

            // Both fonts are loaded from the same glyph sheet; only the last argument differs.
            glyphFont.load(glyphSheet, h, w, 0);
            spacedGlyphFont.load(glyphSheet, h, w, 3);

            //available height are used for drawing the result list
            listHeight = h - (lineHeight * 2 + 10 + 10 + barHeight);
            // Rows are as tall as the query bar. For example, with lineHeight 18 and h 320,
            // listHeight = 320 - (36 + 20 + 28) = 236 and rowsPerPage = (236 - 5) / 28 = 8.
            rowHeight = barHeight;

            //number of rows per page, we deduct 5 from listHeight for the border of the list
            rowsPerPage = (listHeight - 5) / rowHeight;

            //draw search screen and back screen
            renderSearch();
            // renderBack runs only here and when a search finishes.
            renderBack();
            //startup part has been set
            startup = false;
        }

        //full screen background
        g.setColor(0xffffff);
        // The white fill is covered completely by the full-screen buffer image drawn next.
        g.fillRect(0, 0, w, h);

        // The search view is a plain copy of searchBuffer. All of its changes happen in
        // renderSearch before repaint.
        if (stateIndex == 0) {
            g.drawImage(searchBuffer, 0, 0, 0);

        } else if (stateIndex == 1) {
            // The keypad view is the prerendered keypadBuffer. The strip of characters for the
            // last digit key is drawn over it only when keypadChanged is set.
            g.drawImage(keypadBuffer, 0, 0, 0);
            // The flag is cleared after drawing. A repaint without a new key event, such as after
            // deleting with key 1, shows the keypad without the strip.
            if (keypadChanged == true) {
                String keyboard = "";
                // The loop bound is re-read on each pass. The first pass uses the old set's
                // length, and later passes use the length of the set just assigned, so the
                // three-character set of key 2 stops after three.
                for (int i = 0; i < keyCharacters.length(); i++) {
                    //it prints every character of the last pressed key
                    if (lastKey == Canvas.KEY_NUM3) {
                        keyboard = "+OGM";
                    } else if (lastKey == Canvas.KEY_NUM2) {
                        keyboard = "@A?";
                    } else if (lastKey == Canvas.KEY_NUM6) {
                        keyboard = "21.-";
                    } else if (lastKey == Canvas.KEY_NUM5) {
                        keyboard = "QPSR";
                    } else if (lastKey == Canvas.KEY_NUM4) {
                        keyboard = "\u001E\u001F=>";
                    } else if (lastKey == Canvas.KEY_NUM9) {
                        keyboard = "LNH<";
                    } else if (lastKey == Canvas.KEY_NUM8) {
                        keyboard = "0;\n'";
                    } else if (lastKey == Canvas.KEY_NUM7) {
                        keyboard = "4KJ/";
                    }
                    // keyCharacters is updated here from lastKey. keyPressed uses it to wrap
                    // typedPos and to pick the character that gets appended.
                    keyCharacters = keyboard;
                    String arbchar = "" + keyCharacters.charAt(i);
                    // Characters run right to left, 16 pixels apart. With w 240, character 0 is
                    // highlighted over x 214 to 230 and character 1 over x 198 to 214.
                    if (i == typedPos) {
                        g.setClip(0, 0, w, h);
                        g.setColor(0x00ffff);
                        g.fillRect(w - 26 - (i << 4), h - (lineHeight + 3) - 27, 16, 24);//highlight the selected character
                    }
                    // The glyph is centred in its 16-pixel cell by shifting it by half the unused
                    // width. For example, a glyph 10 pixels wide is shifted by 3.
                    spacedGlyphFont.drawText(g, arbchar, w - 10 - (i << 4) - (16 - glyphFont.textWidth(arbchar, 0)) / 2, h - (lineHeight + 3) - 30);
                }
                // Resetting the flag means the strip appears only on the paint that follows a
                // digit, arrow or select change.
                keypadChanged = false;
            }
        }
    }

    /**
     * The negative codes are device key codes: -1 up, -2 down, -3 left, -4 right, -5 select, -6
     * left soft key, -7 right soft key. Their meaning depends on stateIndex.
     */
    public final void keyPressed(int keyCode) {
        if (stateIndex == 0) {
            switch (keyCode) {
                //when up pressed
                case -1:
                    //stop at the first result
                    if (currentPage == 0 && selected <= 1) {
                        // The first result on the first page is the upper limit.
                        return;
                    }
                    // After moving up a row, selected is recomputed. If rowInPage has become -1,
                    // the result equals currentPage * rowsPerPage. For example, with 8 rows, page
                    // 1 and row 0, selected goes from 9 to 8, which moves to page 0, row 7.
                    rowInPage--;
                    selected = currentPage * rowsPerPage + rowInPage + 1;
                    // Moving back a page keeps selected consistent, because 0 * 8 + 7 + 1 = 8 is
                    // the value already computed.
                    if (selected == (currentPage * rowsPerPage)) {
                        currentPage--;
                        rowInPage = rowsPerPage - 1;
                        minRowInPage = currentPage * rowsPerPage;
                    }
                    //update the list
                    renderSearch();
                    //and repaint
                    repaint();
                    break;

                //when down pressed
                case -2:
                    //stop at the last result
                    if (selected >= numResults) {
                        // numResults is the 1-based index of the last result, so down stops there.
                        return;
                    }
                    rowInPage++;
                    //next page
                    if (rowInPage > rowsPerPage - 1) {
                        // Passing the last row of a page starts the next page at row 0. For
                        // example, with 8 rows, row 7 of page 0 moves to row 0 of page 1, so
                        // minRowInPage becomes 8 and selected becomes 9.
                        rowInPage = 0;
                        currentPage++;
                        minRowInPage = currentPage * rowsPerPage;
                    }
                    selected = currentPage * rowsPerPage + rowInPage + 1;

                    //update the list
                    renderSearch();
                    //and repaint
                    repaint();
                    break;

                //left soft key opens the keypad
                case -6:
                    // Opens the keypad. The buffer is rebuilt first so it shows the current
                    // typedQuery.
                    stateIndex = 1;
                    renderKeypad();
                    repaint();
                    break;

                //right soft key shows the about screen
                case -7:
                    // The about form receives this canvas.
                    Main.instance.display.setCurrent(new AboutForm(this));
                    break;

                //select opens the results, or the keypad when there are none
                case -5:
                    // With no results, select opens the keypad. Otherwise ReaderCanvas receives
                    // this canvas, whose results and selected fields are package visible.
                    if (results.size() == 0) {
                        stateIndex = 1;
                        renderKeypad();
                        repaint();
                    } else {
                        Main.instance.display.setCurrent(new ReaderCanvas(this));
                    }
                    break;
            }
        } else if (stateIndex == 1) {
            switch (keyCode) {
                //when no.0 pressed
                case Canvas.KEY_NUM0:
                    // Key 0 adds "]" to the query, but never as the first character.
                    if (typedQuery.length() > 0) {
                        typedQuery = typedQuery + "]";
                        repaint();
                    }
                    break;

                //when no.1 pressed
                case Canvas.KEY_NUM1:
                    // Key 1 deletes the last character. The keypad buffer is rebuilt, because the
                    // query text is drawn into it.
                    if (typedQuery.length() > 0) {
                        typedQuery = typedQuery.substring(0, typedQuery.length() - 1);
                        renderKeypad();
                        repaint();
                    }
                    break;

                //keys 2 to 9 show their characters
                case Canvas.KEY_NUM2:
                    // Each digit key from 2 to 9 runs the same steps. Pressing the same key again
                    // moves the highlight to the next character, wrapping at the end of
                    // keyCharacters. A different key starts at its first character.
                    keypadChanged = true;
                    setCursor = true;
                    menuCursor = true;
                    //this time the last key pressed is a key in the keypad
                    lastKey = keyCode;
                    //check if the same key pressed
                    if (lastTyped == lastKey) {
                        // The wrap uses keyCharacters, which paint has already set to this key's
                        // characters after the previous press of the same key.
                        typedPos++;
                        //the cursor cycles through the characters of the key
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                    } else {
                        //if not the same then the cursor starts from the 1st character
                        typedPos = 0;
                    }
                    lastTyped = lastKey;
                    repaint();
                    //break from switch
                    break;
                // Same multi-tap handling as key 2, with the characters of key 3.
                case Canvas.KEY_NUM3:
                    keypadChanged = true;
                    setCursor = true;
                    menuCursor = true;
                    //this time the last key pressed is a key in the keypad
                    lastKey = keyCode;
                    //check if the same key pressed
                    if (lastTyped == lastKey) {
                        typedPos++;
                        //the cursor cycles through the characters of the key
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                    } else {
                        //if not the same then the cursor starts from the 1st character
                        typedPos = 0;
                    }
                    lastTyped = lastKey;
                    repaint();
                    break;
                // Keys 4 and 5 fall through to the same multi-tap handling.
                case Canvas.KEY_NUM4:
                case Canvas.KEY_NUM5:
                    keypadChanged = true;
                    setCursor = true;
                    menuCursor = true;
                    //this time the last key pressed is a key in the keypad
                    lastKey = keyCode;
                    //check if the same key pressed
                    if (lastTyped == lastKey) {
                        typedPos++;
                        //the cursor cycles through the characters of the key
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                    } else {
                        //if not the same then the cursor starts from the 1st character
                        typedPos = 0;
                    }
                    lastTyped = lastKey;
                    repaint();
                    break;
                // Keys 6 and 7 fall through to the same multi-tap handling.
                case Canvas.KEY_NUM6:
                case Canvas.KEY_NUM7:
                    keypadChanged = true;
                    setCursor = true;
                    menuCursor = true;
                    //this time the last key pressed is a key in the keypad
                    lastKey = keyCode;
                    //check if the same key pressed
                    if (lastTyped == lastKey) {
                        typedPos++;
                        //the cursor cycles through the characters of the key
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                    } else {
                        //if not the same then the cursor starts from the 1st character
                        typedPos = 0;
                    }
                    lastTyped = lastKey;
                    repaint();
                    break;
                // Same multi-tap handling as key 2, with the characters of key 8.
                case Canvas.KEY_NUM8:
                    keypadChanged = true;
                    setCursor = true;
                    menuCursor = true;
                    //this time the last key pressed is a key in the keypad
                    lastKey = keyCode;
                    //check if the same key pressed
                    if (lastTyped == lastKey) {
                        typedPos++;
                        //the cursor cycles through the characters of the key
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                    } else {
                        //if not the same then the cursor starts from the 1st character
                        typedPos = 0;
                    }
                    lastTyped = lastKey;
                    repaint();
                    break;
                // Same multi-tap handling as key 2, with the characters of key 9.
                case Canvas.KEY_NUM9:
                    keypadChanged = true;
                    setCursor = true;
                    menuCursor = true;
                    //this time the last key pressed is a key in the keypad
                    lastKey = keyCode;
                    //check if the same key pressed
                    if (lastTyped == lastKey) {
                        typedPos++;
                        //the cursor cycles through the characters of the key
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                    } else {
                        //if not the same then the cursor starts from the 1st character
                        typedPos = 0;
                    }
                    lastTyped = lastKey;
                    repaint();
                    break;

                //when left pressed
                case -3:
                    // Left moves the highlight to the next index. Because characters are drawn
                    // right to left, that is the next cell to the left, wrapping from the last
                    // cell to 0. It is only allowed while a character is pending.
                    if (menuCursor == true) {
                        typedPos++;
                        if (typedPos > keyCharacters.length() - 1) {
                            typedPos = 0;
                        }
                        keypadChanged = true;
                        setCursor = true;
                        repaint();
                    }
                    //break from switch
                    break;

                //and when right pressed
                case -4:
                    if (menuCursor == true) {
                        // Right moves to the previous index, wrapping from 0 to the last character
                        // of the set.
                        typedPos--;
                        if (typedPos < 0) {
                            typedPos = keyCharacters.length() - 1;
                        }
                        keypadChanged = true;
                        setCursor = true;
                        repaint();
                    }
                    break;

                //left soft key adds the selected character
                case -6:
                    // The left soft key appends the highlighted character only once per digit
                    // selection. Clearing both flags also disables the arrow keys until another
                    // digit is pressed.
                    if (setCursor == true) {
                        typedQuery = typedQuery + keyCharacters.charAt(typedPos);
                        renderKeypad();
                        repaint();
                        setCursor = false;
                        menuCursor = false;
                    }
                    break;

                //right soft key goes back to the search screen
                case -7:
                    // Returns to the list. The search buffer is not rebuilt, so it still shows the
                    // last search.
                    stateIndex = 0;
                    repaint();
                    break;

                //select pressed
                case -5:
                    // Select first appends a pending character, like the left soft key. Only with
                    // nothing pending and a non-empty query does it start a search.
                    if (setCursor == true) {
                        typedQuery = typedQuery + keyCharacters.charAt(typedPos);
                        renderKeypad();
                        repaint();
                        setCursor = false;
                        menuCursor = false;
                    } else if (typedQuery.length() > 0) {
                        // Unless the device is activated, only queries starting with '+' are
                        // searched. Any other first character opens the activation form.
                        if ((activated == true) || (typedQuery.charAt(0) == '+')) {
                            query = typedQuery;
                            //data file holding the entries for the first letter
                            String catalogEntry = "";
                            // The first character of the query selects the data file. Each name is
                            // "a" followed by the number of that file's first entry, and
                            // loadEntries numbers the entries from it. A character with no case
                            // leaves the name empty, and loadEntries then returns with an empty
                            // list.
                            switch (query.charAt(0)) {
                                case '\n':
                                    catalogEntry = "a15159";
                                    break;
                                case '\u001E':
                                    catalogEntry = "a8710";
                                    break;
                                case '\u001F':
                                    catalogEntry = "a8986";
                                    break;
                                case '+':
                                    catalogEntry = "a1";
                                    break;
                                case '-':
                                    catalogEntry = "a6784";
                                    break;
                                case '.':
                                    catalogEntry = "a6190";
                                    break;
                                case '0':
                                    catalogEntry = "a11882";
                                    break;
                                case '1':
                                    catalogEntry = "a6099";
                                    break;
                                case '2':
                                    catalogEntry = "a5716";
                                    break;
                                case '4':
                                    catalogEntry = "a15407";
                                    break;
                                case ';':
                                    catalogEntry = "a14501";
                                    break;
                                case '<':
                                    catalogEntry = "a11534";
                                    break;
                                case '=':
                                    catalogEntry = "a9028";
                                    break;
                                case '>':
                                    catalogEntry = "a9801";
                                    break;
                                case '?':
                                    catalogEntry = "a5251";
                                    break;
                                case '@':
                                    catalogEntry = "a4171";
                                    break;
                                case 'A':
                                    catalogEntry = "a4575";
                                    break;
                                case 'G':
                                    catalogEntry = "a2858";
                                    break;
                                case 'H':
                                    catalogEntry = "a11079";
                                    break;
                                case 'K':
                                    catalogEntry = "a15804";
                                    break;
                                case 'L':
                                    catalogEntry = "a10047";
                                    break;
                                case 'M':
                                    catalogEntry = "a4062";
                                    break;
                                case 'N':
                                    catalogEntry = "a10511";
                                    break;
                                case 'O':
                                    catalogEntry = "a2142";
                                    break;
                                case 'P':
                                    catalogEntry = "a7695";
                                    break;
                                case 'Q':
                                    catalogEntry = "a7024";
                                    break;
                                case 'R':
                                    catalogEntry = "a8567";
                                    break;
                                case 'S':
                                    catalogEntry = "a8178";
                                    break;
                                default:
                                    break;
                            }
                            // loadEntries resets paging and fills results. The view then switches
                            // back to the list and both the list and back screens are redrawn.
                            loadEntries(catalogEntry);

                            //update state
                            stateIndex = 0;
                            //update list and info bar
                            renderSearch();
                            renderBack();
                            repaint();
                        } else {
                            // A new form and new commands are built on each attempt. commandAction
                            // tells OK and cancel apart by these command references, so they must
                            // be the ones added to the form being shown.
                            idNoForm = new Form(formTexts[0]);
                            idNoForm.setCommandListener(this);
                            idNoField = new TextField(formTexts[1] + code + "\n" + formTexts[2], "", 15, TextField.ANY);
                            idNoForm.append(idNoField);
                            okCommand = new Command(formTexts[3], Command.BACK, 0);
                            cancelCommand = new Command(formTexts[4], Command.BACK, 1);
                            idNoForm.addCommand(okCommand);
                            idNoForm.addCommand(cancelCommand);
                            // The canvas also gets this listener, although no commands are added
                            // to the canvas in the code shown.
                            this.setCommandListener(this);
                            idNoForm.append(formTexts[5]);
                            Main.instance.display.setCurrent(idNoForm);
                        }
                    }
                    // Resetting typedPos and lastTyped after every select makes the next digit
                    // press start at its first character, even when it is the same key as before.
                    typedPos = 0;
                    lastTyped = 0;
                    break;
            }

        }

    }

    //render search screen
    private void renderSearch() {
        Graphics g;

        // The whole search view is redrawn from the current fields: labels, query bar and the
        // visible page of results.
        g = searchBuffer.getGraphics();
        g.setColor(0xc3f0ff);
        g.setFont(font);
        g.fillRect(0, 0, w, h);
        // The left soft key label goes at the bottom-left, one line height plus 3 pixels above the
        // bottom.
        drawLabel(g, menuLabels[1], 1, h - (lineHeight + 3), 0x78f1ff, 0);
        if (numResults != 0) {
            // The "selected:total" counter is centred using the width of the text padded with two
            // spaces, and it appears only after a search with matches.
            drawLabel(g, "" + selected + ":" + numResults, w / 2 - font.stringWidth("" + selected + ":" + "" + "  " + numResults) / 2, h - (lineHeight + 3), 0x78f1ff, 0);
        }
        // The right soft key label is right-aligned using the width of the text plus two spaces,
        // which is the same padding drawLabel adds to its box.
        drawLabel(g, menuLabels[2], w - font.stringWidth(menuLabels[2] + "  ") - 1, h - (lineHeight + 3), 0x78f1ff, 0);
        // Mode 1 draws the full-width title bar centred at the top.
        drawLabel(g, menuLabels[3], 1, 1, 0x156794, 1);

        //query bar
        int barY = lineHeight + 10;
        g.setColor(0xb2b2b2);
        g.fillRect(2, barY, w - 4, barHeight);
        g.setColor(0xffffff);
        g.fillRect(3, barY + 1, w - 6, barHeight - 2);
        // The query is drawn inside the bar with the same right anchor, w - 10, as the keypad and
        // the result rows.
        spacedGlyphFont.drawText(g, query, w - 10, barY);

        // The list starts 5 pixels below the query bar. Paging works by passing minRowInPage as
        // the first result to draw.
        drawResultList(g, 2, lineHeight + 10 + 5 + barHeight, minRowInPage);
    }

    //render back screen
    private void renderBack() {
        Graphics g;

        // The back screen has only a "Balik" soft key and a yellow panel that fills the space
        // above it.
        g = backBuffer.getGraphics();
        g.setColor(0xc3f0ff);
        g.setFont(font);
        g.fillRect(0, 0, w, h);
        drawLabel(g, "Balik", w - font.stringWidth(" Balik ") - 1, h - (lineHeight + 3), 0x78f1ff, 0);

        // Mode 0 gives the yellow panel. Its height ends just above the soft key row.
        drawBar(g, 2, 2, h - (lineHeight + 6), 0);
    }

    //render keypad screen
    private void renderKeypad() {
        Graphics g;

        // The keypad background shows the typed query at the top. The panel stops 30 pixels higher
        // than on the back screen, leaving room for the character strip that paint draws at h -
        // (lineHeight + 3) - 30.
        g = keypadBuffer.getGraphics();
        g.setColor(0xc3f0ff);
        g.setFont(font);
        g.fillRect(0, 0, w, h);
        drawLabel(g, "Pilih", 1, h - (lineHeight + 3), 0x78f1ff, 0);
        drawLabel(g, "Batal", w - font.stringWidth(" Batal ") - 1, h - (lineHeight + 3), 0x78f1ff, 0);

        drawBar(g, 2, 2, h - (lineHeight + 4) - 30, 1);
        // An empty query leaves the panel blank.
        if (typedQuery.length() > 0) {
            spacedGlyphFont.drawText(g, typedQuery, w - 10, 3);
        }
    }

    /**
     * Handles the two commands of the activation form. Cancel returns to the canvas. OK compares
     * the lowercased input with a password derived from the stored ID in code.
     */
    public final void commandAction(Command command, Displayable displayable) {
        // Full screen mode is set again after switching back from the form.
        if (command == cancelCommand) {
            Main.instance.display.setCurrent(this);
            setFullScreenMode(true);
            return;
        } else if (command == okCommand) {
            // Empty input is ignored and the form stays on screen.
            if (idNoField.getString().equals("")) {
                return;
            }
            String typed = idNoField.getString().toLowerCase();
            //the expected password is derived from the stored ID
            if (code.charAt(0) == '1') {
                // The derivation starts from a prefix chosen by the first digit of the ID, which
                // is the day of the week when it was built. Any digit outside 1 to 6 gets the last
                // prefix.
                key = "41a";
            } else if (code.charAt(0) == '2') {
                key = "51s";
            } else if (code.charAt(0) == '3') {
                key = "53s";
            } else if (code.charAt(0) == '4') {
                key = "12r";
            } else if (code.charAt(0) == '5') {
                key = "14k";
            } else if (code.charAt(0) == '6') {
                key = "10j";
            } else {
                key = "54s";
            }

            // The ID layout from initPasswordSystem is: index 0 day of week, 1-2 day of month, 3-4
            // month counted from 0, 5-6 hour, and a final letter.
            int day = Integer.parseInt(code.substring(1, 3));
            int month = Integer.parseInt(code.substring(3, 5));
            int odd = (day % 2 == 0 ? 0 : 1);
            // half is the day halved and rounded up. For example, day 15 gives 7 + 1 = 8.
            int half = (day / 2) + odd;
            String monthCode = "x";
            // The number is followed by the character with code half + 106. For example, half 8
            // gives code 114, 'r'.
            key = key + half + "" + (char) (half + 106);
            // The month is 0-based as stored by Calendar.MONTH, so 0 selects the letter for the
            // first month. A month outside 0 to 11 keeps "x".
            if (month == 0) {
                monthCode = "j";
            } else if (month == 1) {
                monthCode = "f";
            } else if (month == 2) {
                monthCode = "m";
            } else if (month == 3) {
                monthCode = "a";
            } else if (month == 4) {
                monthCode = "m";
            } else if (month == 5) {
                monthCode = "j";
            } else if (month == 6) {
                monthCode = "j";
            } else if (month == 7) {
                monthCode = "a";
            } else if (month == 8) {
                monthCode = "s";
            } else if (month == 9) {
                monthCode = "o";
            } else if (month == 10) {
                monthCode = "n";
            } else if (month == 11) {
                monthCode = "d";
            }

            key = key + monthCode;
            // After the letter, the month is added again as a 1-based two-digit number. For
            // example, stored month 0 adds "01".
            month = month + 1;
            if (month < 10) {
                key = key + "0" + month;
            } else {
                key = key + "" + month;
            }
            // The hour from the ID is added as two digits.
            int hour = Integer.parseInt(code.substring(5, 7));
            if (hour < 10) {
                key = key + "0" + hour;
            } else {
                key = key + "" + hour;
            }
            int hourValue = Integer.parseInt(code.substring(5, 7));
            // The last part is 'p' for hours up to 12 and 's' for later hours.
            if (hourValue <= 12) {
                key = key + "p";
            } else {
                key = key + "s";
            }
            // The final letter of the ID wraps the key in letters. IDs built by initPasswordSystem
            // end in 'k', which gives "k" + key + "ai".
            char lastChar = code.charAt(code.length() - 1);
            if (lastChar == 'i') {
                key = "i" + key + "d";
            } else if (lastChar == 'k') {
                key = "k" + key + "ai";
            } else if (lastChar == 'u') {
                key = "u" + key + "n";
            }

            // On a match the typed password becomes a second record. initPasswordSystem then
            // treats more than one record as activated on the next start. A failure to store is
            // swallowed, but this session is still activated.
            if (typed.equals(key)) {
                try {
                    RecordStore store;
                    store = RecordStore.openRecordStore("KAI1", true);
                    String idNoLine = "" + idNoField.getString();
                    byte[] data = idNoLine.getBytes();
                    store.addRecord(data, 0, data.length);
                    store.closeRecordStore();
                } catch (Exception e) {
                }
                activated = true;
                Main.instance.display.setCurrent(this);
                setFullScreenMode(true);
                return;
            } else {
                // On a mismatch, an alert waits for dismissal and then returns to the same form so
                // the user can try again.
                Alert alert = new Alert(alertTexts[0], alertTexts[1], null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                Main.instance.display.setCurrent(alert, idNoForm);
                setFullScreenMode(true);
            }
        }
    }

    /**
     * Draws the framed panel at the top of the screen, yellow in mode 0
     * and white in mode 1.
     */
    private void drawBar(Graphics g, int x, int y, int height, int mode) {
        // The x and y arguments are not used for position. The frame is always at (2, 2): a grey
        // fill, then an inner fill inset by one pixel. A mode other than 0 or 1 keeps the grey
        // color for the inner fill.
        g.setColor(0xb2b2b2);
        g.fillRect(2, 2, w - 4, height);
        if (mode == 0) {
            g.setColor(0xffffa1);
        } else if (mode == 1) {
            g.setColor(0xffffff);
        }
        g.fillRect(3, 3, w - 4 - 2, height - 2);
    }

    /**
     * Draws a soft key label (mode 0) or a centered title bar (other modes).
     */
    private void drawLabel(Graphics g, String text, int x, int y, int color, int mode) {
        // Labels are padded by the width of two spaces, half on each side of the text.
        int spaceWidth = font.stringWidth("  ");
        g.setColor(color);

        if (mode == 0) {
            // Mode 0 draws a box only as wide as the padded text and one line high, with dark text
            // 2 pixels down.
            g.fillRect(x, y, font.stringWidth(text) + spaceWidth, lineHeight + 2);
            g.setColor(0x156794);
            g.drawString(text, x + spaceWidth / 2, y + 2, 0);
        } else {
            // Any other mode spans the width minus 2 pixels and centres white text in it.
            g.fillRect(x, y, w - 2, lineHeight + 4);
            g.setColor(0xffffff);
            g.drawString(text, (w / 2) - (font.stringWidth(text) / 2), y + 3, 0);
        }
    }

    /**
     * Draws result list
     */
    private void drawResultList(Graphics g, int x, int y, int first) {
        // The clip is reset, because paint and the rows narrow it and the Graphics of the buffer
        // keeps its clip between calls.
        g.setClip(0, 0, w, h);
        g.setColor(0xb2b2b2);
        // The grey frame and yellow interior fill listHeight. This is drawn even at startup, when
        // no rows are drawn.
        g.fillRect(2, y, w - 4, listHeight);
        g.setColor(0xffffa1);
        g.fillRect(3, y + 1, w - 4 - 2, listHeight - 2);

        int start = 0;
        int ty = 3;
        int row = 0;

        // During the first paint the geometry has only just been set and the list is empty.
        // Returning here leaves only the frame.
        if (startup) {
            return;
        }

        // Drawing starts at the result with index first and stops after rowsPerPage rows or at the
        // end of results, whichever comes first.
        for (int i = first; i < results.size(); i++) {
            g.setClip(0, 0, w, h);
            String aResult = (String) results.elementAt(i);

            // row counts the rows drawn from first, so rowInPage selects which visible row is
            // highlighted.
            if (rowInPage == row) {
                g.setColor(0xcafbd7);
                g.fillRect(4, y + ty - 1, w - 4 - 4, rowHeight);
            }

            g.setColor(0x000000);

            // The clip keeps glyphs from drawing over the right frame of the list.
            g.setClip(0, 0, w - 7, h);
            // Drops the "<entry number>|" prefix added by loadEntries, so only the entry text is
            // drawn.
            aResult = aResult.substring(aResult.indexOf('|', start) + 1, aResult.length());
            glyphFont.drawText(g, aResult, w - 10, y + ty);

            ty += rowHeight;

            row++;
            // A full page has been drawn.
            if (row == rowsPerPage) {
                break;
            }
        }
    }

    /**
     * Reads the entries of a data file and adds those whose key starts
     * with the query to the results.
     */
    private void loadEntries(String cat) {
        // A new search always starts with an empty list on page 0 with the first row selected.
        // This holds even when no file matches the first letter.
        results.removeAllElements();
        entryBuffer = new StringBuffer();
        this.minRowInPage = 0;
        this.rowInPage = 0;
        this.selected = 1;
        this.currentPage = 0;
        this.numResults = 0;
        int found = 0;
        //no file holds words that start with ', J or /
        if (cat.length() == 0) {
            return;
        }
        //the file name holds the number of its first entry
        int entryNumber = Integer.parseInt(cat.substring(1, cat.length())) - 1;

        // entryNumber starts one below the number in the file name and is increased at each '^'.
        // For example, "a15159" makes its first entry number 15159. A missing resource makes read
        // throw, which the catch below handles.
        InputStream is = getClass().getResourceAsStream("/data/" + cat);
        int character;
        try {
            while ((character = is.read()) != -1) {
                //'^' ends an entry
                if (character == 94) {
                    // At the terminator, the collected text becomes an entry and the buffer is
                    // restarted. Text after the last '^' is never treated as an entry.
                    entryNumber++;
                    line = entryBuffer.toString();
                    entryBuffer = new StringBuffer();
                    // Only query.length() + 1 key characters are built. That is enough for the
                    // prefix test and avoids encoding the whole entry.
                    String entryKey = encodeKey(line, query.length());
                    // This is a case-insensitive prefix test. An entry whose key is shorter than
                    // the query fails it.
                    if (query.regionMatches(true, 0, entryKey, 0, query.length())) {
                        found++;
                        // Matching entries keep file order. numResults tracks the count so paging
                        // can stop at the last one.
                        results.addElement("" + entryNumber + "|" + line);
                        this.numResults = found;
                    }
                    continue;
                }

                // Each byte is taken as one char, so each byte of the file is one glyph code.
                entryBuffer.append((char) character);
            }

            is.close();
        } catch (Exception e) {
            // A read error keeps the entries already added.
            e.printStackTrace();
        }
    }

    /**
     * Maps every glyph code to the character typed on the keypad for it,
     * stopping once length + 1 characters are collected.
     */
    private static String encodeKey(String text, int length) {

        // Each glyph code in the text is replaced by the keypad character used for it, so several
        // codes can share one key character. The order of the tests matters, because a code is
        // handled by the first branch it matches.
        String aKey = "";
        for (int i = 0; i < text.length(); i++) {

            // All the listed codes collapse into '+', the only first character accepted before
            // activation.
            if (text.charAt(i) == '(' || text.charAt(i) == ')' || text.charAt(i) == '*' || text.charAt(i) == '+' || text.charAt(i) == ':' || text.charAt(i) == '8' || text.charAt(i) == '9') {
                aKey = aKey + "+";
            } else if (text.charAt(i) == 19 || text.charAt(i) == 'O') {
                aKey = aKey + "O";
            } else if (text.charAt(i) == 17 || text.charAt(i) == 'G') {
                aKey = aKey + "G";
            } else if (text.charAt(i) == 16 || text.charAt(i) == 'M') {
                aKey = aKey + "M";
            } else if (text.charAt(i) == 27 || text.charAt(i) == 'F' || text.charAt(i) == '@') {
                aKey = aKey + "@";
            } else if (text.charAt(i) == 29 || text.charAt(i) == 'D' || text.charAt(i) == 'A') {
                aKey = aKey + "A";
            } else if (text.charAt(i) == 28 || text.charAt(i) == 'E' || text.charAt(i) == '?') {
                aKey = aKey + "?";
            } else if (text.charAt(i) == '2') {
                aKey = aKey + "2";
            } else if (text.charAt(i) == '1') {
                aKey = aKey + "1";
            } else if (text.charAt(i) == '.') {
                aKey = aKey + ".";
            } else if (text.charAt(i) == '-') {
                aKey = aKey + "-";
            } else if (text.charAt(i) == 35 || text.charAt(i) == 'Q') {
                aKey = aKey + "Q";
            } else if (text.charAt(i) == 34 || text.charAt(i) == 'P') {
                aKey = aKey + "P";
            } else if (text.charAt(i) == 37 || text.charAt(i) == 'S') {
                aKey = aKey + "S";
            } else if (text.charAt(i) == 36 || text.charAt(i) == 'R') {
                aKey = aKey + "R";
            } else if (text.charAt(i) == 30) {
                aKey = aKey + "\u001E";
            } else if (text.charAt(i) == 31) {
                aKey = aKey + "\u001F";
            } else if (text.charAt(i) == 33 || text.charAt(i) == 'C' || text.charAt(i) == '=' || text.charAt(i) == 26) {
                aKey = aKey + "=";
            } else if (text.charAt(i) == ' ' || text.charAt(i) == 'B' || text.charAt(i) == '>' || text.charAt(i) == 24) {
                aKey = aKey + ">";
            } else if (text.charAt(i) == 12 || text.charAt(i) == 23 || text.charAt(i) == 'L') {
                aKey = aKey + "L";
            } else if (text.charAt(i) == 11 || text.charAt(i) == 22 || text.charAt(i) == 'N') {
                aKey = aKey + "N";
            } else if (text.charAt(i) == 15 || text.charAt(i) == 'H') {
                aKey = aKey + "H";
            } else if (text.charAt(i) == 20 || text.charAt(i) == '<') {
                aKey = aKey + "<";
            } else if (text.charAt(i) == 14 || text.charAt(i) == '0') {
                aKey = aKey + "0";
            } else if (text.charAt(i) == 13 || text.charAt(i) == ';') {
                aKey = aKey + ";";
            } else if (text.charAt(i) == '4') {
                aKey = aKey + "4";
            } else if (text.charAt(i) == 38 || text.charAt(i) == '5' || text.charAt(i) == 10 || text.charAt(i) == 25) {
                aKey = aKey + "\n";
            } else if (text.charAt(i) == 18 || text.charAt(i) == 'K') {
                aKey = aKey + "K";
            } else if (text.charAt(i) == '6' || text.charAt(i) == 39) {
                aKey = aKey + "'";
            } else if (text.charAt(i) == 21 || text.charAt(i) == 44 || text.charAt(i) == 'I' || text.charAt(i) == '3' || text.charAt(i) == '/') {
                aKey = aKey + "/";
            } else if (text.charAt(i) == 'J') {
                aKey = aKey + "J";
            } else if (text.charAt(i) > '5' && text.charAt(i) < ']') {

            } else {
                // Codes from '6' to '\\' with no branch above add nothing. Every other code with
                // no branch is copied unchanged.
                aKey = aKey + text.charAt(i);
            }

            // Stopping at length + 1 characters bounds the work done for each entry.
            if (aKey.length() == (length + 1)) {
                break;
            }
        }

        return aKey;
    }

    /**
     * Opens the "KAI1" store and decides the activation state from its record count. An empty
     * store gets a new ID. Exactly one record is the ID, not yet activated. More than one record
     * means a password was stored. Any exception is swallowed, leaving code empty and activated
     * false.
     */
    private void initPasswordSystem() {
        try {
            RecordStore store;
            // Passing true creates the store if it does not exist yet.
            store = RecordStore.openRecordStore("KAI1", true);
            // The first start builds the ID from the current date and time and stores it as record
            // 1.
            if (store.getNumRecords() == 0) {
                //first start: build the ID from the current date and time
                date = new Date();
                calendar.setTime(date);
                // The day of month is zero-padded to two digits.
                if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                    idNo = idNo + "0" + calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    idNo = idNo + "" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                // Calendar.MONTH is 0-based and is padded to two digits, so the first month gives
                // "00".
                if (calendar.get(Calendar.MONTH) < 10) {
                    idNo = idNo + "0" + calendar.get(Calendar.MONTH);
                } else {
                    idNo = idNo + "" + calendar.get(Calendar.MONTH);
                }
                // The day of week is put in front as one digit. For example, weekday 3, day 5,
                // month 0 and hour 9 give "30500" at this point and "3050009k" at the end.
                idNo = "" + calendar.get(Calendar.DAY_OF_WEEK) + idNo;
                if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                    idNo = idNo + "0" + calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    idNo = idNo + "" + calendar.get(Calendar.HOUR_OF_DAY);
                }
                // The final 'k' is the letter commandAction reads with code.charAt(code.length() -
                // 1).
                idNo = idNo + "k";
                String idNoLine = "" + idNo;
                byte[] data = idNoLine.getBytes();
                store.addRecord(data, 0, data.length);
                code = idNo;
                activated = false;
            } else {
                // With one record, record 1 holds the ID stored on first start.
                if (store.getNumRecords() == 1) {
                    String data = new String(store.getRecord(1));
                    code = data;
                    activated = false;
                } else if (store.getNumRecords() > 1) {
                    // The code is not loaded here, and commandAction is not reached once
                    // activated.
                    activated = true;
                }
            }
            // Not reached if an exception is thrown above, so the store is not closed on that
            // path.
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the glyph image: the 17 header bytes below followed by all 2548 bytes of glyphData
     * add up to the 2565 bytes of the array.
     */
    private Image decodeGlyphSheet(int recordFrom, int recordTo) {
        //PNG signature, IHDR length and type, first byte of the width
        byte DEFAULT_PNG_IHDR[] = {(byte) 0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0x0d, 73, 72, 68, 82, 0};
        // The length must stay equal to 17 plus the length of the buffer in readGlyphData, or the
        // copy would run past glyphData or leave bytes unused.
        byte[] png = new byte[2565];
        /*
         * The resource lacks the first 17 bytes of the PNG, put them back in front
         */
        for (int i = 0; i < png.length; i++) {
            if (i < 17) {
                png[i] = DEFAULT_PNG_IHDR[i];
            } else {
                png[i] = glyphData[i - 17];
            }
        }

        // The rebuilt bytes are decoded by Image.createImage, which throws if they do not form a
        // valid image.
        return Image.createImage(png, 0, png.length);
    }

    private byte[] readGlyphData() {
        // The size matches the bytes decodeGlyphSheet copies after its 17-byte header.
        byte[] b = new byte[2548];

        InputStream is = getClass().getResourceAsStream("/a");
        try {
            int read, total = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends. A short file leaves the remaining bytes zero.
            while (total < b.length && (read = is.read(b, total, b.length - total)) > 0) {
                total += read;
            }
            is.close();
        } catch (Exception e) {
            // Any exception, including read on a missing resource, quits the application.
            Main.quit();
        }
        // The buffer is returned even after a failure.
        return b;
    }
}
