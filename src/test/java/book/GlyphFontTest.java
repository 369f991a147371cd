/*
 * Checks that textWidth sums per-character advances: ':', '7' and '8' add 4 each, 'A' adds 8, and
 * T through backslash add nothing.
 */
package book;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlyphFontTest {

    @Test
    public void textWidthFollowsTheAdvanceRules() {
        GlyphFont font = new GlyphFont();
        assertEquals(4 + 4 + 4, font.textWidth(":78", 0));
        assertEquals(0, font.textWidth("TUVWXYZ[\\", 0));
        assertEquals(8 + 4, font.textWidth("A:", 0));
    }
}
