/*
 * Opens game files from the app's assets, or over HTTP from m_szURLFolder, and hands each one back
 * as an in-memory copy made by readAll, which closes the source. Every opener returns null on any
 * failure instead of throwing, so callers must test the result.
 */
package dormerix.system;

import com.dormerix.candypopper2.AppActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files of the game's assets, each read whole into memory, so available() and skip() are exact.
 */
public class FileManager
{
	/** Where OpenURLFile looks for files that the assets lack (the maps folder CGBall names). */
	public static String m_szURLFolder = "http://games.example/troublebubble/androidmaps";

	/**
	 * A leading '/' is optional. Null when the file is missing.
	 */
	public static InputStream OpenFile(String szPath)
	{
		// Only one leading slash is removed, because asset paths are relative to the assets root.
		if (szPath.startsWith("/"))
			szPath = szPath.substring(1);
		try
		{
			return readAll(AppActivity.context.getAssets().open(szPath));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Tries the name as given, then in upper case.
	 */
	public static InputStream OpenFileUpper(String szPath)
	{
		InputStream is = OpenFile(szPath);
		// The whole path is upper-cased, folder names included.
		if (is == null)
			is = OpenFile(szPath.toUpperCase());
		return is;
	}

	/**
	 * Fetches the file from the maps folder over HTTP; null when it cannot.
	 */
	public static InputStream OpenURLFile(String szPath)
	{
		// Ensures a single slash between the folder and the path.
		if (!szPath.startsWith("/"))
			szPath = "/" + szPath;
		try
		{
			HttpURLConnection ucon = (HttpURLConnection) new URL(m_szURLFolder + szPath).openConnection();
			// Allows 5 s to connect and 5 s per read; a timeout throws and ends in null.
			ucon.setConnectTimeout(5000);
			ucon.setReadTimeout(5000);
			// Any status other than 200 gives null without reading the body.
			if (ucon.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return readAll(ucon.getInputStream());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static InputStream readAll(InputStream is) throws java.io.IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try
		{
			// read returns -1 at the end of the stream, which stops the loop.
			for (int n; (n = is.read(buf)) > 0;)
				bos.write(buf, 0, n);
		}
		finally
		{
			is.close();
		}
		return new ByteArrayInputStream(bos.toByteArray());
	}
}
