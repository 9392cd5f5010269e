/*
 * Lays out the text lazily: changing the text or size drops the cached line table, and layout
 * rebuilds it on the next draw or height query, or when the default font object changes. Widths
 * are measured with the font at m_fFontSize in design units, so they compare directly with m_fW.
 * m_fScroll moves the text up and stays between 0 and text height minus box height.
 */
package dormerix.core_gui;

import javax.microedition.khronos.opengles.GL10;

import dormerix.core.ApplicationData;
import dormerix.font.CGFont;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.OpenGLRenderer;

/**
 * Encoded text in the rectangle: wrapped at the rectangle width and at 0xFF line breaks, placed by
 * J2ME anchor bits (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32). Text taller than
 * the rectangle starts at its top and scrolls; with clipping on, nothing is drawn outside it.
 */
public class UIStaticText extends UIControll
{
	/** The font-encoded text. */
	public String m_szText = "";
	protected float m_fFontSize = 30.0f;
	/**
	 * 3 is HCENTER | VCENTER: the text is centred both ways.
	 */
	protected int m_nAlign = 3;
	protected boolean m_bClipping = false;
	protected float m_fScroll = 0;
	/** Lines as m_arrLines[2*i] (first glyph) and m_arrLines[2*i+1] (end); null when not laid out. */
	private int[] m_arrLines = null;
	private int m_nLines = 0;
	private CGFont m_pLaidOutFont = null;

	public int getType()
	{
		return eType_StaticText;
	}

	public void setText(String s)
	{
		m_szText = s == null ? "" : s;
		m_arrLines = null;
		m_fScroll = 0;
	}

	/** The line height in design units. */
	public void setFontSize(float f)
	{
		m_fFontSize = f;
		m_arrLines = null;
	}

	public void setAlignment(int n)
	{
		m_nAlign = n;
	}

	/** Ignored: there is one font. */
	public void SetFontID(int n)
	{
	}

	public void SetClipping(boolean b)
	{
		m_bClipping = b;
	}

	/** Ignored: the screens scroll their texts with arrow buttons. */
	public void SetInteractive(boolean b)
	{
	}

	public boolean isScrollersNeeded()
	{
		return getTextHeight() > m_fH;
	}

	/** Moves the text by fDelta design units (negative = up), within the text. */
	public void Scroll(float fDelta)
	{
		// Example: 150 units of text in a 100-unit box can scroll 0..50; text that fits gives a
		// negative limit, and max keeps 0.
		m_fScroll = Math.max(0, Math.min(m_fScroll + fDelta, getTextHeight() - m_fH));
	}

	public boolean isScrollMin()
	{
		return m_fScroll <= 0;
	}

	public boolean isScrollMax()
	{
		// Text that fits gives a negative limit, so this is true at 0.
		return m_fScroll >= getTextHeight() - m_fH;
	}

	protected float getLineHeight()
	{
		CGFont f = ApplicationData.defaultFont;
		// With no font, the line height is the font size; CGFont.GetLineHeight also returns its
		// size.
		return f == null ? m_fFontSize : f.GetLineHeight(m_fFontSize);
	}

	protected float getTextHeight()
	{
		layout();
		return m_nLines * getLineHeight();
	}

	private void addLine(int nFrom, int nTo)
	{
		// Each line takes two ints; the array doubles when full.
		if (2 * m_nLines + 2 > m_arrLines.length)
			m_arrLines = java.util.Arrays.copyOf(m_arrLines, m_arrLines.length * 2);
		m_arrLines[2 * m_nLines] = nFrom;
		m_arrLines[2 * m_nLines + 1] = nTo;
		m_nLines++;
	}

	/** Breaks the text into lines: at 0xFF, and after the last space that fits the width. */
	private void layout()
	{
		CGFont f = ApplicationData.defaultFont;
		if (m_arrLines != null && f == m_pLaidOutFont)
			return;
		m_pLaidOutFont = f;
		m_arrLines = new int[16];
		m_nLines = 0;
		String s = m_szText;
		// The text holds glyph indices, so the space is compared in encoded form; with no font it
		// is a plain ' '.
		char cSpace = f == null ? ' ' : f.getDecodedCharIndex(' ');
		int nStart = 0;
		while (true)
		{
			int nEnd = s.indexOf(0xFF, nStart);
			if (nEnd < 0)
				nEnd = s.length();
			int nLine = nStart;
			// The do loop runs at least once, so an empty text or two breaks in a row still add an
			// empty line that takes height.
			do
			{
				int nTo = nEnd;
				if (f != null && f.GetStringWidth(s, nLine, nEnd, m_fFontSize) > m_fW)
				{
					// The longest prefix that fits, starting from one glyph, so a glyph wider than
					// the box still takes a line and the loop always advances.
					nTo = nLine + 1;
					while (nTo < nEnd && f.GetStringWidth(s, nLine, nTo + 1, m_fFontSize) <= m_fW)
						nTo++;
					// Breaks at the last space at or before nTo when it lies after the line start;
					// otherwise the word is cut where the width ran out.
					int nSpace = s.lastIndexOf(cSpace, nTo);
					if (nSpace > nLine)
						nTo = nSpace;
				}
				addLine(nLine, nTo);
				nLine = nTo;
				// Spaces at the break start no new line; the space at nTo is not drawn because nTo
				// is exclusive.
				while (nLine < nEnd && s.charAt(nLine) == cSpace)
					nLine++;
			}
			while (nLine < nEnd);
			// A trailing 0xFF goes round once more and adds a final empty line.
			if (nEnd >= s.length())
				break;
			nStart = nEnd + 1;
		}
	}

	public void draw()
	{
		drawText(1, 1, 1, 1);
	}

	protected void drawText(float r, float g, float b, float a)
	{
		CGFont f = ApplicationData.defaultFont;
		layout();
		// Layout runs before the font check, so the lines exist (unwrapped) even without a font.
		if (f == null)
			return;
		float fLine = getLineHeight();
		float fHeight = m_nLines * fLine;
		float y = m_fY;
		// Text taller than the box ignores vertical alignment and starts at the top, moved up by
		// the scroll.
		if (fHeight > m_fH)
			y -= m_fScroll;
		else if ((m_nAlign & 2) != 0)
			y += (m_fH - fHeight) / 2;
		else if ((m_nAlign & 32) != 0)
			y += m_fH - fHeight;
		boolean bClip = m_bClipping && OpenGLRenderer.GL != null;
		if (bClip)
		{
			// Pending 2D drawing is flushed before the scissor is set so earlier drawing is not
			// cut, and again at the end so this text is cut before the test is turned off.
			Graphic2D.FlushGraphics();
			OpenGLRenderer.GL.glEnable(GL10.GL_SCISSOR_TEST);
			// GL's scissor origin is the bottom-left, so y is the screen height minus the box's
			// bottom edge in pixels.
			OpenGLRenderer.GL.glScissor((int) X(m_fX), ApplicationData.screenHeight - (int) Y(m_fY + m_fH), (int) (m_fW * s_fScale), (int) (m_fH * s_fScale));
		}
		for (int i = 0; i < m_nLines; i++, y += fLine)
		{
			int nFrom = m_arrLines[2 * i], nTo = m_arrLines[2 * i + 1];
			// Empty lines are skipped, and with clipping so are lines wholly outside the box.
			if (nFrom >= nTo || (m_bClipping && (y + fLine <= m_fY || y >= m_fY + m_fH)))
				continue;
			float w = f.GetStringWidth(m_szText, nFrom, nTo, m_fFontSize);
			// LEFT, RIGHT, otherwise centred.
			float x = (m_nAlign & 4) != 0 ? m_fX : (m_nAlign & 8) != 0 ? m_fX + m_fW - w : m_fX + (m_fW - w) / 2;
			f.DrawString(m_szText, nFrom, nTo, X(x), Y(y), m_fFontSize * s_fScale, r, g, b, a);
		}
		if (bClip)
		{
			Graphic2D.FlushGraphics();
			OpenGLRenderer.GL.glDisable(GL10.GL_SCISSOR_TEST);
		}
	}
}
