package dormerix.font;

public class CGFont
{
	public void Load(String szPath)
	{
	}

	public char getDecodedCharIndex(int nUnicode)
	{
		return (char) nUnicode;
	}

	public String encodeDynamicString(String s)
	{
		return s;
	}

	/** The character that glyph index nIndex shows (0 when none). */
	public char getGlyphChar(char nIndex)
	{
		return nIndex;
	}

	/** Height of one line of text drawn at fSize. */
	public float GetLineHeight(float fSize)
	{
		return fSize;
	}

	/** Width of the encoded glyphs s[nFrom..nTo) drawn at fSize. */
	public float GetStringWidth(String s, int nFrom, int nTo, float fSize)
	{
		return 0;
	}

	/** Draws the encoded glyphs s[nFrom..nTo) as one line, top-left corner at (x,y), in surface pixels. */
	public void DrawString(String s, int nFrom, int nTo, float x, float y, float fSize, float r, float g, float b, float a)
	{
	}
}
