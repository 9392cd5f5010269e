/*
 * Checks CGFont's glyph mapping, width measurement and drawing against both font files. load sets
 * the application context and a GLStandIn as the renderer's GL before Load, so each test gets a
 * freshly loaded font. encodeDynamicString turns text into glyph indices and getGlyphChar maps
 * them back. GetStringWidth and DrawString take that encoded string with a start, an end and a
 * line height. Drawing is checked through the GL calls GLStandIn logs while m_bRecord is set.
 */
package dormerix.font;

import static org.junit.Assert.*;

import com.dormerix.candypopper2.AppActivity;

import dormerix.system.OpenGLRenderer;

import java.nio.FloatBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GLStandIn;

@RunWith(RobolectricTestRunner.class)
public class CGFontTest
{
	private static CGFont load(String szPath)
	{
		AppActivity.context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		CGFont f = new CGFont();
		f.Load(szPath);
		return f;
	}

	@Test
	public void bothFontsMapEveryUnitToAGlyphAndNoneTo0xFF()
	{
		// Both fonts must pass the same checks, so the loop loads each one from scratch.
		for (String szPath : new String[] { "/font.txt", "/font_small.txt" })
		{
			CGFont f = load(szPath);
			char q = f.getDecodedCharIndex('?');
			assertEquals('?', f.getGlyphChar(q));
			// Encoding and then decoding through text gives the input back, with accented letters,
			// digits and punctuation.
			assertEquals("Wé 1-/:+xÄ", text(f, f.encodeDynamicString("Wé 1-/:+xÄ")));
			// unknown units, also a short that arrives negative, show '?'; only '\n' gives the line break
			assertEquals(q, f.getDecodedCharIndex(0x4E2D));
			assertEquals(q, f.getDecodedCharIndex((short) 0x8000));
			assertEquals(0xFF, f.getDecodedCharIndex('\n'));
			// The sweep over all 65536 char values proves that index 0xFF is reached only from
			// '\n'.
			for (int c = 0; c < 0x10000; c++)
				assertTrue(c == '\n' || f.getDecodedCharIndex(c) != 0xFF);
		}
	}

	private static String text(CGFont f, String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
			sb.append(f.getGlyphChar(c));
		return sb.toString();
	}

	@Test
	public void widthsAreTheTTFAdvancesScaledToTheLineHeight()
	{
		CGFont f = load("/font.txt");
		// DejaVu Sans: line 1901+483 units, 'W' advances 2025; accents keep their letter's advance
		assertEquals(2025.0f, f.GetStringWidth(f.encodeDynamicString("W"), 0, 1, 2384.0f), 0.01f);
		assertEquals(2384.0f, f.GetLineHeight(2384.0f), 0.0f);
		String s = f.encodeDynamicString("eéèAÄÅnñOØ");
		// Each pair compares a base letter with one of its accented forms, at height 20: e with é
		// and è, A with Ä, O with Ø.
		assertEquals(f.GetStringWidth(s, 0, 1, 20), f.GetStringWidth(s, 1, 2, 20), 0.0f);
		assertEquals(f.GetStringWidth(s, 0, 1, 20), f.GetStringWidth(s, 2, 3, 20), 0.0f);
		assertEquals(f.GetStringWidth(s, 3, 4, 20), f.GetStringWidth(s, 4, 5, 20), 0.0f);
		assertEquals(f.GetStringWidth(s, 7, 8, 20), f.GetStringWidth(s, 6, 7, 20), 0.0f);
		assertTrue(f.GetStringWidth(s, 0, 10, 20) > 100);
	}

	@Test
	public void drawStringPutsOneTintedQuadPerGlyphAdvancingByItsWidth()
	{
		CGFont f = load("/font.txt");
		String s = f.encodeDynamicString("Wi");
		GLStandIn.m_arrCalls.clear();
		GLStandIn.m_bRecord = true;
		float[] x = new float[2];
		for (int i = 0; i < 2; i++)
		{
			// Each glyph is drawn alone at 10 plus the width of the text before it, so x[i]
			// records where that glyph's quad starts.
			f.DrawString(s, i, i + 1, 10 + f.GetStringWidth(s, 0, i, 40), 20, 40, 1, 1, 1, 0.5f);
			// Argument 3 of glVertexPointer is the vertex buffer, laid out x,y per corner. get(1)
			// is the top y and get(5) is the third corner's y, so the quad must span at least 20
			// to 60.
			FloatBuffer b = (FloatBuffer) GLStandIn.calls("glVertexPointer").get(i)[3];
			x[i] = b.get(0);
			assertTrue(b.get(1) <= 20 && b.get(5) >= 60);
		}
		f.DrawString(s, 0, 2, 10, 20, 40, 1, 1, 1, 0.5f);
		GLStandIn.m_bRecord = false;
		List<Object[]> draws = GLStandIn.calls("glDrawArrays");
		assertEquals(4, draws.size());
		// Call 3 is the second glyph of the whole-string draw, and it must start where the
		// separately placed 'i' did.
		assertEquals(x[1], ((FloatBuffer) GLStandIn.calls("glVertexPointer").get(3)[3]).get(0), 0.001f);
		// A white tint with alpha 0.5 arrives premultiplied, so all four channels are 0.5.
		assertArrayEquals(new Object[] { 0.5f, 0.5f, 0.5f, 0.5f }, GLStandIn.calls("glColor4f").get(0));
	}
}
