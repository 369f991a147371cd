package book;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ====================================================================
 * GLYPHFONT - Sistem Font Berbasis Gambar (Image-Based Font)
 * ====================================================================
 *
 * Huruf digambar dari satu gambar berisi semua glyph berderet
 * horizontal. Glyph untuk karakter c berada di posisi c * 14
 * pada gambar tersebut.
 *
 * Cara kerjanya:
 * 1. Simpan salinan gambar glyph
 * 2. Waktu mau gambar teks, potong bagian tertentu dari gambar
 * 3. Gambar potongan itu satu-satu ke layar, dari kanan ke kiri
 *
 * Class ini digunakan:
 * - ReaderCanvas: Gambar teks entri
 *
 * load(Image glyphs, int height, int width, int space)→ Load gambar dan parameter
 * drawText(Graphics g, String s, int x, int y) → Gambar kata, x = tepi kanan
 * textWidth(String s, int space) → Hitung total lebar string
 * ====================================================================
 */
public final class GlyphFont {
	
	// Gambar berisi semua glyph berderet
	private Image glyphSheet;
	
	// Fallback kalau gambar gagal dibuat → pakai font default HP
	private boolean useFallback = false;
	
	// Seberapa lebar ruang kosong antar huruf (biar nggak dempet)
	private int spacing = 0;
	
	// Tinggi satu huruf dalam gambar
	private int glyphHeight = 26;
	
	// Ukuran layar (untuk clipping / menyembunyikan part di luar area)
	private int clipWidth;
	private int clipHeight;
	
	/**
	 * ================================================================
	 * LOAD - Inisialisasi Font dengan gambar baru
	 * ================================================================
	 * 
	 * RECEIVES:
	 * - Image glyphs: gambar berisi huruf berderet
	 * - int height: tinggi area gambar
	 * - int width: lebar area gambar
	 * - int space: spacing tambahan antar huruf (biasanya 0)
	 * 
	 * RETURNS:
	 * - true: berhasil
	 * - false: gagal, akan pakai fallback font
	 * ================================================================
	 */
	public final boolean load(Image glyphs, int height, int width, int space)
	{
		// Simpan dimensi dan spacing
		clipWidth = width;
		// Every glyph drawn is clipped to this area.
		clipHeight = height;
		spacing = space;
		useFallback = false;
		
		// Coba simpan gambar, kalau error→ fallback
		try
		{
			// Bersihkan gambar lama kalau ada
			if(glyphSheet != null)
				glyphSheet = null;
			// Any exception here makes load return false and switches drawText to the device font.
			glyphSheet = Image.createImage(glyphs);
		}catch(Exception ex)
		{
			useFallback = true;
		}
		
		// Return success / fail
		if(useFallback) 
		{
			return false;
		}
		return true;
	}
	
	/**
	 * ================================================================
	 * DRAWTEXT - GAMBAR STRING DI KOORDINAT TERTENTU
	 * ================================================================
	 * 
	 * RECEIVES:
	 * - Graphics g: alat gambar untuk gambar di layar
	 * - String s: kata yang mau digambar
	 * - int x: koordinat X tepi kanan
	 * - int y: koordinat Y atas
	 * 
	 * DOES:
	 * 1. Cek fallback→ kalau gambar gagal, pakai Graphics.drawString biasa
	 * 2. Loop huruf per huruf, posisi bergeser ke kiri
	 * 3. Lebar tiap huruf diambil dari charWidths[]
	 * 4. Karakter 'T' s/d '\\' tidak menggeser posisi,
	 *    ':', '7' dan '8' hanya menggeser 4 piksel
	 * 5. Karakter '^' tidak digambar
	 * ================================================================
	 */
	public final void drawText(Graphics g, String s, int x, int y)
	{
		char c = ' ';
		int len = s.length();
		
		int startX = x;
		
		// Kalau string kosong, skip aja
		if(len == 0)
			return;
		
		// cek fallback
		if(useFallback)
		{
			g.drawString(s, x, y, Graphics.TOP | Graphics.RIGHT);
			return;
		}
		
		for(int k = 0; k < len; k++)
		{
			c = s.charAt(k);
			
			// Characters must be below 128, the table's length. Any other code throws
			// ArrayIndexOutOfBoundsException.
			int w = charWidths[c];
			
			// Text runs right to left: startX moves left before each glyph is drawn. 'T' to '\\'
			// do not move it, so they are drawn at the same x as the glyph before. ':', '7' and
			// '8' always move 4 px, whatever their table width.
			if(c <= 'S' || c >= ']')
			{
				if(c != ':' && c != '7' && c != '8')
				{
					startX -= w + spacing;
				}else
				{
					startX -= 4;
				}
			}
			
			// Every character except '^' is drawn. '^' only moves startX.
			if(c <= ']' || c >= '_')
			{
				// Posisi glyph di gambar
				int sheetX = c * 14;
				
				// clipRect intersects with the current clip, so the clip is reset to the whole
				// area first.
				g.setClip(0, 0, clipWidth, clipHeight);
				g.clipRect(startX, y, w, glyphHeight);
				
				g.drawImage(glyphSheet, startX - sheetX, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	/**
	 * ================================================================
	 * TEXTWIDTH - HITUNG LEBAR TOTAL STRING
	 * ================================================================
	 * 
	 * Sama dengan pergeseran di drawText, tapi tidak menggambar;
	 * hasilnya jumlah total lebar yang dibutuhkan.
	 * 
	 * Return: Lebar total dalam piksel
	 * ================================================================
	 */
	public final int textWidth(String s, int space)
	{
		int w = 0;
		int width = 0;
		char c = ' ';
		int len = s.length();
		
		for(int k = 0; k < len; k++)
		{
			c = s.charAt(k);
			
			// Uses the same advance rules as drawText, because ReaderCanvas wraps entry text with
			// this width. For example, "A:" measures 8 + 4 = 12 px with spacing 0.
			w = charWidths[c];
			
			if(c <= 'S' || c >= ']')
			{
				if(c != ':' && c != '7' && c != '8')
				{
					width += w + spacing;
				}else
				{
					width += 4;
				}
			}
		}
		return width;
	}
	
	/**
 * ================================================================
 * CHARWIDTHS - ARRAY LEBAR TIAP HURUF
 * ================================================================
 * 
 * Mapping: Kode karakter (0-127) → Lebar huruf di gambar
 * Contoh: 
 * 'A' = 65 → charWidths[65] = 8 pixel
 * ================================================================
 */
private int[] charWidths =
{
	8, 8, 8, 8, 8, 8, 8, 8,
	8, 8, 7, 7, 7, 7, 7, 7,
	7, 7, 7, 7, 7, 7, 7, 7,
	7, 7, 7, 9, 9, 9, 9, 9,
	9, 9, 9, 9, 11, 11, 4, 4,
	4, 4, 4, 4, 7, 7, 7, 9,
	6, 7, 7, 7, 7, 5, 5, 7,
	7, 14, 7, 9, 7, 8, 8, 8,
	8, 8, 8, 8, 8, 8, 8, 10,
	9, 11, 10, 10, 10, 10, 10, 10,
	12, 12, 14, 14, 6, 6, 6, 6,
	6, 6, 8, 6, 7, 5, 9, 6,
	8, 8, 6, 6, 8, 8, 8, 10,
	8, 12, 8, 8, 8, 8, 6, 6,
	6, 6, 6, 6, 6, 6, 6, 9,
	6, 6, 6, 5, 3, 5, 4, 9 };

}
