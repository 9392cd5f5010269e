/*
 * Load reads the font description and keeps at most 255 glyph characters, so indices stay below
 * the 0xFF break. Build rasterises them with Android's Paint into one white ARGB texture of equal
 * cells. ReadMetrics takes the metrics from the TTF bytes, in texture pixels; GetStringWidth and
 * DrawString scale them by fSize / m_fLine, so a requested size is a line height. Callers encode
 * text with encodeDynamicString first, then measure and draw index ranges of the encoded string.
 */
package dormerix.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dormerix.candypopper2.AppActivity;

import java.io.InputStream;
import java.nio.ByteBuffer;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.FileManager;

/**
 * A bitmap font built from a TTF in the assets. Texts are encoded as glyph indices; 0xFF is the
 * line-break marker and never a glyph.
 *
 * The font file (UTF-8): line 1 the TTF asset name, line 2 the text size (em) in texture pixels,
 * lines 3.. the glyph characters in index order (the lines are joined; a leading space counts).
 */
public class CGFont
{
	private static final int COLUMNS = 16;
	/** Empty pixels around each glyph cell, so no glyph bleeds into its neighbour. */
	private static final int PAD = 2;

	/** The characters of the glyphs, in index order. */
	private String m_szGlyphs = "";
	/** Advance of each glyph in texture pixels. */
	private float[] m_arrAdvance = new float[0];
	/** Line height in texture pixels (ascent + descent). */
	private float m_fLine = 1;
	private int m_nCellW, m_nCellH;
	private CGTexture m_pTexture = null;

	public void Load(String szPath)
	{
		try
		{
			String[] arrLines = new String(ReadAll(szPath), "UTF-8").split("\r?\n");
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < arrLines.length; i++)
				sb.append(arrLines[i]);
			m_szGlyphs = sb.length() > 0xFF ? sb.substring(0, 0xFF) : sb.toString();
			// A missing line or bad size throws and is caught below; the texture then stays null
			// and DrawString draws nothing.
			Build(arrLines[0].trim(), Float.parseFloat(arrLines[1].trim()));
		}
		catch (Exception e)
		{
			System.out.println("CGFont: cannot load " + szPath);
			e.printStackTrace();
		}
	}

	private static byte[] ReadAll(String szPath) throws java.io.IOException
	{
		InputStream is = FileManager.OpenFile(szPath);
		byte[] arr = new byte[is.available()];
		is.read(arr);
		return arr;
	}

	/** Takes the metrics from the TTF and draws the glyphs into one texture, COLUMNS cells a row. */
	private void Build(String szTTF, float fSize) throws java.io.IOException
	{
		float fAscent = ReadMetrics(ReadAll(szTTF), fSize);
		int n = m_szGlyphs.length();
		float fMax = 0;
		for (int i = 0; i < n; i++)
			fMax = Math.max(fMax, m_arrAdvance[i]);
		// Every cell fits the widest glyph plus padding, e.g. a widest advance of 17.3 gives 18 +
		// 4 = 22 pixels.
		m_nCellW = (int) Math.ceil(fMax) + 2 * PAD;
		m_nCellH = (int) Math.ceil(m_fLine) + 2 * PAD;
		int w = 1, h = 1;
		// Power-of-two sides, e.g. 16 cells of 22 pixels is 352, so 512 wide; 95 glyphs need (95 +
		// 15) / 16 = 6 rows.
		while (w < COLUMNS * m_nCellW)
			w *= 2;
		while (h < (n + COLUMNS - 1) / COLUMNS * m_nCellH)
			h *= 2;
		Typeface tf = null;
		try
		{
			tf = Typeface.createFromAsset(AppActivity.context.getAssets(), szTTF);
		}
		catch (Exception e)
		{
			System.out.println("CGFont: no typeface " + szTTF + ", using the default");
		}
		Paint p = new Paint();
		p.setTypeface(tf != null ? tf : Typeface.DEFAULT);
		p.setTextSize(fSize);
		p.setAntiAlias(true);
		p.setColor(0xFFFFFFFF);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bmp);
		for (int i = 0; i < n; i++)
			cv.drawText(m_szGlyphs, i, i + 1, (i % COLUMNS) * m_nCellW + PAD, (i / COLUMNS) * m_nCellH + PAD + fAscent, p);
		m_pTexture = new CGTexture(null, CGTexture.ARGB(bmp), w, h, true);
		// Recycled only after CGTexture.ARGB has read its pixels.
		bmp.recycle();
	}

	/**
	 * Reads the advances of m_szGlyphs and the line height at text size fSize from the TTF's
	 * head, hhea, hmtx and cmap (Windows Unicode, format 4) tables; returns the ascent. Read here
	 * rather than measured with Paint, so they are the same wherever Paint cannot measure.
	 */
	private float ReadMetrics(byte[] arr, float fSize)
	{
		ByteBuffer b = ByteBuffer.wrap(arr);
		int nHead = 0, nHhea = 0, nHmtx = 0, nCmap = 0, nSub = 0;
		for (int i = 0; i < b.getShort(4); i++)
		{
			// Table directory records are 16 bytes from offset 12: tag first, table offset at +8.
			int nTag = b.getInt(12 + i * 16), nOff = b.getInt(20 + i * 16);
			if (nTag == 0x68656164)
				nHead = nOff;
			else if (nTag == 0x68686561)
				nHhea = nOff;
			else if (nTag == 0x686D7478)
				nHmtx = nOff;
			else if (nTag == 0x636D6170)
				nCmap = nOff;
		}
		for (int i = 0; i < b.getShort(nCmap + 2); i++)
			if (b.getInt(nCmap + 4 + i * 8) == 0x00030001)
				nSub = nCmap + b.getInt(nCmap + 8 + i * 8);
		// Pixels per font unit, from unitsPerEm in head, e.g. size 32 with 2048 units is 1/64.
		float fScale = fSize / (b.getShort(nHead + 18) & 0xFFFF);
		// Glyphs past numberOfHMetrics share the last advance, hence the min below.
		int nMetrics = b.getShort(nHhea + 34) & 0xFFFF;
		int nSeg = (b.getShort(nSub + 6) & 0xFFFF) / 2;
		// Format 4 layout: endCode from +14, a 2-byte pad, then startCode, idDelta and
		// idRangeOffset, each nSeg shorts.
		int nEnds = nSub + 14, nStarts = nEnds + 2 * nSeg + 2, nDeltas = nStarts + 2 * nSeg, nRanges = nDeltas + 2 * nSeg;
		m_arrAdvance = new float[m_szGlyphs.length()];
		for (int i = 0; i < m_arrAdvance.length; i++)
		{
			int c = m_szGlyphs.charAt(i), s = 0, nGlyph = 0;
			// The first segment whose end is at or above c, else the last one.
			while (s < nSeg - 1 && c > (b.getShort(nEnds + 2 * s) & 0xFFFF))
				s++;
			int nStart = b.getShort(nStarts + 2 * s) & 0xFFFF, nRange = b.getShort(nRanges + 2 * s) & 0xFFFF;
			// Below the segment's start the glyph stays 0, the missing glyph. A nonzero range
			// offset is counted from its own entry, which is why the address starts at that entry.
			if (c >= nStart)
				nGlyph = nRange == 0 ? c : b.getShort(nRanges + 2 * s + nRange + 2 * (c - nStart)) & 0xFFFF;
			if (nGlyph != 0)
				nGlyph = (nGlyph + b.getShort(nDeltas + 2 * s)) & 0xFFFF;
			// hmtx entries are 4 bytes, the advance first.
			m_arrAdvance[i] = (b.getShort(nHmtx + 4 * Math.min(nGlyph, nMetrics - 1)) & 0xFFFF) * fScale;
		}
		// Ascender minus descender (negative), e.g. 1900 and -500 units at 1/64 give 37.5 pixels.
		m_fLine = (b.getShort(nHhea + 4) - b.getShort(nHhea + 6)) * fScale;
		return b.getShort(nHhea + 4) * fScale;
	}

	/** The glyph index of a UTF-16 unit; '\n' gives the 0xFF line break, unknown ones '?'. */
	public char getDecodedCharIndex(int nUnicode)
	{
		nUnicode &= 0xFFFF;
		if (nUnicode == '\n')
			return (char) 0xFF;
		// A character listed twice always maps to its first index; an unknown one maps to '?', or
		// 0 when there is no '?'.
		int i = m_szGlyphs.indexOf(nUnicode);
		if (i < 0)
			i = Math.max(m_szGlyphs.indexOf('?'), 0);
		return (char) i;
	}

	public String encodeDynamicString(String s)
	{
		char[] arr = new char[s.length()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = getDecodedCharIndex(s.charAt(i));
		return new String(arr);
	}

	/** The character that glyph index nIndex shows (0 when none). */
	public char getGlyphChar(char nIndex)
	{
		return nIndex < m_szGlyphs.length() ? m_szGlyphs.charAt(nIndex) : 0;
	}

	/** Height of one line of text drawn at fSize. */
	public float GetLineHeight(float fSize)
	{
		// Equal to fSize because widths and drawing scale by fSize / m_fLine, which makes fSize
		// one line height.
		return fSize;
	}

	/** Width of the encoded glyphs s[nFrom..nTo) drawn at fSize. */
	public float GetStringWidth(String s, int nFrom, int nTo, float fSize)
	{
		float fW = 0;
		for (int i = nFrom; i < nTo; i++)
			if (s.charAt(i) < m_arrAdvance.length)
				fW += m_arrAdvance[s.charAt(i)];
		// Example: an advance of 20 with m_fLine 40 at size 30 is 15.
		return fW * fSize / m_fLine;
	}

	/** Draws the encoded glyphs s[nFrom..nTo) as one line, top-left corner at (x,y), in surface pixels. */
	public void DrawString(String s, int nFrom, int nTo, float x, float y, float fSize, float r, float g, float b, float a)
	{
		if (m_pTexture == null)
			return;
		float fScale = fSize / m_fLine;
		float fCellW = m_nCellW * fScale, fCellH = m_nCellH * fScale;
		for (int i = nFrom; i < nTo; i++)
		{
			int c = s.charAt(i);
			if (c >= m_arrAdvance.length)
				continue;
			// The cell's texture coordinates: column c % 16, row c / 16.
			float u = (c % COLUMNS) * m_nCellW / (float) m_pTexture.m_nWidth;
			float v = (c / COLUMNS) * m_nCellH / (float) m_pTexture.m_nHeight;
			// The cell is drawn from PAD back, because the glyph was drawn PAD pixels inside its
			// cell.
			float x1 = x - PAD * fScale, y1 = y - PAD * fScale;
			Graphic2D.DrawRegion(m_pTexture, x1, y1, u, v, x1 + fCellW, y1 + fCellH, u + m_nCellW / (float) m_pTexture.m_nWidth, v + m_nCellH / (float) m_pTexture.m_nHeight, r, g, b, a);
			x += m_arrAdvance[c] * fScale;
		}
	}
}
