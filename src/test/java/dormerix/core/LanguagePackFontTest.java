/*
 * Checks that LanguagePack returns translations already encoded as the default font's glyph codes
 * rather than plain text, and that an unknown key gives the literal NO_STRING_FOUND, which is not
 * encoded.
 */
package dormerix.core;

import static org.junit.Assert.*;

import dormerix.font.CGFont;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class LanguagePackFontTest
{
	@Test
	public void translationsComeBackAsTheLoadedFontsGlyphs()
	{
		DeviceStandIn.boot();
		CGFont f = ApplicationData.defaultFont;
		LanguagePack lp = ApplicationData.lp;
		String s = lp.getTranslatedString(Options.languageID, "TID_LOADING");
		assertEquals(f.encodeDynamicString("Loading..."), s);
		// Encoding changes the characters, so the raw text must not match.
		assertNotEquals("Loading...", s);
		// CR LF becomes the 0xFF line break between the glyphs
		s = lp.getTranslatedString(Options.languageID, "TID_SURVIVAL_LOST");
		assertEquals(f.encodeDynamicString("The balls reached the hole.") + '\u00FF' + f.encodeDynamicString("Try again!"), s);
		assertEquals("NO_STRING_FOUND", lp.getTranslatedString(Options.languageID, "TID_NO_SUCH_KEY"));
	}
}
