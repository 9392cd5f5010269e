/*
 * Puts LogFont in ApplicationData.defaultFont before each test and restores the old font
 * afterwards, so every drawn line can be checked by text and position. Tests cover line breaking,
 * anchoring in the rectangle, scrolling with clipping, and a text field placed on a wider surface.
 */
package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.font.CGFont;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIStaticTextTest
{
	/** Glyphs are their characters, each half the size wide; DrawString logs "text@x,y". */
	static class LogFont extends CGFont
	{
		String m_szLog = "";

		public char getDecodedCharIndex(int c)
		{
			return (char) c;
		}

		public float GetLineHeight(float fSize)
		{
			return fSize;
		}

		public float GetStringWidth(String s, int nFrom, int nTo, float fSize)
		{
			return (nTo - nFrom) * fSize / 2;
		}

		public void DrawString(String s, int nFrom, int nTo, float x, float y, float fSize, float r, float g, float b, float a)
		{
			// Colour and alpha are logged only when alpha is below 1.
			m_szLog += s.substring(nFrom, nTo) + "@" + (int) x + "," + (int) y + (a < 1 ? "a" + r + "," + a : "") + " ";
		}
	}

	private CGFont m_pOldFont;
	private LogFont m_pFont = new LogFont();

	@Before
	public void font()
	{
		m_pOldFont = ApplicationData.defaultFont;
		ApplicationData.defaultFont = m_pFont;
		ApplicationData.screenWidth = 800;
		ApplicationData.screenHeight = 480;
		UIControll.SetView(3);
	}

	@After
	public void restore()
	{
		ApplicationData.defaultFont = m_pOldFont;
	}

	private UIStaticText text(int nAlign, float fSize, String s)
	{
		UIStaticText t = new UIStaticText();
		t.m_fW = 100;
		t.m_fH = 100;
		t.setAlignment(nAlign);
		t.setFontSize(fSize);
		t.setText(s);
		return t;
	}

	private String drawn(UIStaticText t)
	{
		m_pFont.m_szLog = "";
		t.draw();
		return m_pFont.m_szLog.trim();
	}

	@Test
	public void linesBreakAtSpacesThatFitAtTheWidthAndAtLineBreaks()
	{
		assertEquals("aaaa bbbb@0,0 cccc@0,20 dd@0,40 abcdefghij@0,80 kl@0,100", drawn(text(20, 20, "aaaa bbbb cccc\u00FFdd\u00FF\u00FFabcdefghijkl")));
	}

	@Test
	public void anchorsPlaceTheLinesInTheRectangle()
	{
		// 'ab' is 20 by 20 in a 100 by 100 box: 3 centres it at (40,40), 10 puts it at the right
		// (80,40), 17 at the top (40,0) and 36 at the bottom left (0,80).
		assertEquals("ab@40,40", drawn(text(3, 20, "ab")));
		assertEquals("ab@80,40", drawn(text(10, 20, "ab")));
		assertEquals("ab@40,0", drawn(text(17, 20, "ab")));
		assertEquals("ab@0,80", drawn(text(36, 20, "ab")));
	}

	@Test
	public void tallTextScrollsWithinItselfAndClipsToTheRectangle()
	{
		String s = "0\u00FF1\u00FF2\u00FF3\u00FF4\u00FF5\u00FF6\u00FF7\u00FF8\u00FF9";
		UIStaticText t = text(3, 20, s);
		t.SetClipping(true);
		// Ten lines of 20 are 200 tall in a box of 100, so the scroll range is 0..100 and it
		// starts at 0.
		assertTrue(t.isScrollersNeeded());
		assertTrue(t.isScrollMin());
		assertFalse(t.isScrollMax());
		// Scrolling below 0 stays at 0.
		t.Scroll(-10);
		assertTrue(t.isScrollMin());
		t.Scroll(30);
		assertEquals("1@45,-10 2@45,10 3@45,30 4@45,50 5@45,70 6@45,90", drawn(t));
		t.Scroll(1000);
		assertTrue(t.isScrollMax());
		assertEquals("5@45,0 6@45,20 7@45,40 8@45,60 9@45,80", drawn(t));

		// The order of the calls does not matter, and a smaller size re-lays the text.
		UIStaticText u = new UIStaticText();
		u.setText(s);
		u.m_fW = 100;
		u.m_fH = 100;
		u.SetClipping(true);
		assertTrue(u.isScrollersNeeded());
		u.setFontSize(10);
		// At size 10 the ten lines are exactly 100 tall, so nothing scrolls and the minimum and
		// maximum coincide.
		assertFalse(u.isScrollersNeeded());
		assertTrue(u.isScrollMin() && u.isScrollMax());
	}

	@Test
	public void aTextFieldDrawsAtItsPositionInItsColour()
	{
		UIStaticTextField f = new UIStaticTextField(0, 0, 200, 20);
		f.SetTextAlignment(3);
		f.setFontSize(20);
		f.setText("ab");
		f.SetPosition(100, 300);
		ApplicationData.screenWidth = 1000;
		m_pFont.m_szLog = "";
		f.draw(255, 0, 0, 51);
		// Centring 'ab' in the 200-wide field at 100 gives 100 + (200 - 20)/2 = 190, and the
		// 1000-wide surface shifts it by 100 more to 290; 255 is red 1.0 and 51 of 255 is alpha
		// 0.2.
		assertEquals("ab@290,300a1.0,0.2", m_pFont.m_szLog.trim());
	}
}
