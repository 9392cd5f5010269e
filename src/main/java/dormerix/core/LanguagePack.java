/*
 * Loads translated game texts from a binary pack and looks them up by string key. create opens the
 * file and calls deserializeLanguagePack, which reads every key and font ID and then walks all
 * languages. It decodes the strings and font names of the selected language only, skipping the
 * rest by their length prefixes. Translated strings are converted character by character into
 * indices of ApplicationData.defaultFont, so that font must be loaded first. The static readers
 * share fixed buffers of 1536 entries, reused on every call.
 */
package dormerix.core;

import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LanguagePack 	
{
	/**
	 * Set by create after a successful load, to the language that was decoded.
	 */
	public static int currentLanguageID = -1;
	private int numStringID;
	private int [] stringIDs = null;
	private int [] fontIDs = null;
	private String[] languageNames; 
	private int numLanguages;
	/**
	 * stringHashIDs holds the keys in file order; stringTranslations holds the selected language's
	 * strings at the same indices; stringTranslationsFonts holds its font names.
	 */
	private Vector stringHashIDs,stringTranslations, stringTranslationsFonts;

	
	public int getNumLanguages() {
		return numLanguages;
	}
	
	
	
	private static final int MAX_STRING_LETTERS = 1536;
	private static char [] charBuffer = new char[MAX_STRING_LETTERS];	
	private static byte [] byteBuffer = new byte[MAX_STRING_LETTERS];
	private static byte [] byteBuffer2 = new byte[2*MAX_STRING_LETTERS];


	public static LanguagePack create (String languageFileName,int defaultLangID)
	{
		// Returns null when the file cannot be opened or reading throws; on success
		// currentLanguageID records defaultLangID.
		LanguagePack lp = new LanguagePack();
		try {
			InputStream is = FileManager.OpenFile(languageFileName);
			if (is == null)
			{
			System.out.println ("LanguagePack info: gameTexts.EEE - null on server !!!");
			is = FileManager.OpenFile(languageFileName);
			}
			if (is == null) {
				lp = null;
			}
			else {
				DataInputStream dis = new DataInputStream(is);
				lp.deserializeLanguagePack(dis,defaultLangID);
				dis.close();
				LanguagePack.currentLanguageID = defaultLangID;
			}
		}
		catch (Exception e) {
			Log.DEBUG_LOG(16,"Error when loading lang pack!");
			e.printStackTrace();
			lp = null;
		}
		return lp;
	}
	
	
	public String getTranslatedString (int languageID,String stringID)
	{
		// The scan below returns the string at the matching key's index in the language decoded at
		// load time. Unknown keys give NO_STRING_FOUND, and so does any exception caught during
		// the scan.
		if (languageID >= numLanguages) {
			languageID = 0;
		}
		
		int i=0;
		try {
			for (i=0;i<stringHashIDs.size();i++) 
			{
				String stringHashID = (String)stringHashIDs.elementAt(i);
				if (stringHashID.compareTo(stringID) == 0) {
					return (String)stringTranslations.elementAt(i);
				}
			}
		}
		catch (Exception e) {
			Log.DEBUG_LOG(16,"Exception when taking string: "+languageID+","+stringID+","+i);
		}
		
		return "NO_STRING_FOUND";
	}
	
	private void deserializeLanguagePack (DataInputStream dis,int selectedLanguage) throws IOException
	{
		// read string IDs ...
		 
		numStringID = dis.readInt();
		Log.DEBUG_LOG(32,"Number of stringIDs = "+numStringID);
		stringIDs = new int[numStringID];
		stringHashIDs = new Vector();
		fontIDs = new int[numStringID];
		int i,k;
		for (i=0;i<numStringID;i++)
		{
			stringIDs[i] = dis.readInt();
			stringHashIDs.addElement(deSerializeString(dis));
			fontIDs[i] = dis.readInt();
			Log.DEBUG_LOG(32,"(StringID, FontID) = "+stringIDs[i]+","+fontIDs[i]);	
		}
		numLanguages = dis.readInt();
		Log.DEBUG_LOG(16,"Number of languages = "+numLanguages);	
		languageNames = new String[numLanguages];
		stringTranslations = null;
		stringTranslationsFonts = null;
		String languageName;		
		for (i=0;i<numLanguages;i++)
		{
			// read language name ...
			languageName = deSerializeString2(dis);
			Log.DEBUG_LOG(16,"Language: "+languageName);
			languageNames[i] = languageName;
			// A selectedLanguage that matches no index leaves stringTranslations null.
			if (selectedLanguage == i)
				stringTranslations = new Vector();
			
			// only the selected language is decoded, the others are skipped
			for (k=0;k<numStringID;k++)
			{
				Log.DEBUG_LOG(32,"Decoding string: "+stringHashIDs.elementAt(k));
				if (selectedLanguage == i)
				{
					String stringTranslation = deSerializeAndDecodeString(dis);
					Log.DEBUG_LOG(32,"String translation: "+stringTranslation+"  [langID,index]="+i+","+k);
					stringTranslations.addElement (stringTranslation);
				}
				else
					skipShortsString(dis);
			}
			int numFonts = dis.readInt();
			if (selectedLanguage == i)
				stringTranslationsFonts = new Vector();
			
			Log.DEBUG_LOG(16,"Num fonts for language: "+numFonts);
			for (int j=0;j<numFonts;j++)
			{
				if (selectedLanguage == i)
				{
					String fontName = deSerializeString(dis);
					Log.DEBUG_LOG(16,"Font name: "+j+","+fontName);
					stringTranslationsFonts.addElement (fontName);
				}
				else
					skipString(dis);
			}
		}
  }

	
	public static String deSerializeString(DataInputStream dis)  throws IOException 
	{
		// The length prefix counts bytes; they become a String using the platform default charset.
		int nameStringLength = dis.readInt();
		dis.readFully(byteBuffer, 0, nameStringLength);
		return (new String (byteBuffer, 0, nameStringLength));
	}			

	public static String deSerializeString2(DataInputStream dis)  throws IOException 
	{
		int nameStringLength = dis.readInt();
		dis.readFully(byteBuffer2, 0, nameStringLength*2);
		// keep only the low byte of each two-byte character
		for (int i=0;i<nameStringLength;i++)
		{
			byteBuffer[i] = byteBuffer2[i*2+1];
		}
		return (new String (byteBuffer, 0, nameStringLength));
	}			

	public static String deSerializeAndDecodeString(DataInputStream dis)  throws IOException
	{
		int nameStringLength = dis.readInt();
		System.out.println (">>>>"+nameStringLength);
		// The length counts shorts; each one is mapped through defaultFont.getDecodedCharIndex, so
		// the result holds font glyph indices, not Unicode.
		short charUnicode;
		for (int i=0;i<nameStringLength;i++)
		{
			charUnicode = dis.readShort();
			if (charUnicode == 0x000D)
			{
				charUnicode = dis.readShort();
				// CR LF pair becomes a single 0xFF line-break marker
				if (charUnicode == 0x000A)
				{
					charBuffer[i]=(char)0xFF;
					// The pair used two counted shorts but fills one slot, so the length shrinks;
					// e.g. A, CR, LF with length 3 gives 2 chars ending in 0xFF.
					nameStringLength--;
				}
				else
				{
					// A CR not followed by LF keeps both shorts, filling two slots and moving i
					// past the second.
					charBuffer[i]=ApplicationData.defaultFont.getDecodedCharIndex(0xD);
					charBuffer[i+1]=ApplicationData.defaultFont.getDecodedCharIndex(charUnicode);
					i++;
				}
			}
			else
				charBuffer[i]=ApplicationData.defaultFont.getDecodedCharIndex(charUnicode);
		}
		return new String (charBuffer, 0, nameStringLength);
	}			
	
	public static void skipString(DataInputStream dis)  throws IOException { 
		// Skips a byte-length string, the layout that deSerializeString reads.
		int nameStringLength = dis.readInt();
		dis.skip(nameStringLength);
	}	

	public static void skipShortsString(DataInputStream dis)  throws IOException { 
		// Skips a short string, two bytes per counted unit, the layout that
		// deSerializeAndDecodeString reads.
		int nameStringLength = dis.readInt();
		dis.skip(nameStringLength * 2);
	}	
	
}
