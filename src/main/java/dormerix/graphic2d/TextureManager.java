/*
 * Caches CGTexture objects by asset path, stripping one leading '/' so both spellings share one
 * entry, while CGTexture reports which textures hold GL names; ClearTextures releases those and
 * empties the cache.
 */
package dormerix.graphic2d;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Textures from the assets, cached by path (without a leading '/'). A missing file gives null.
 */
public class TextureManager
{
	/** 1x1 white, for meshes without a texture. */
	public static CGTexture emptyTexture = new CGTexture(null, new int[] { 0xFFFFFFFF }, 1, 1, false);

	private static Hashtable m_hashTextures = new Hashtable();
	/** Textures that hold a GL name, so ClearTextures can free them. */
	static Vector m_arrUploaded = new Vector();

	/** Nearest filtering (ball strips, eye sheets). */
	public static CGTexture CreateTexture(String szPath)
	{
		return Create(szPath, false);
	}

	/** Linear filtering. */
	public static CGTexture CreateFilteredTexture(String szPath)
	{
		return Create(szPath, true);
	}

	/** The same as CreateFilteredTexture(szPath): every texture survives ClearTextures. */
	public static CGTexture CreateFilteredTexture(String szPath, boolean bKeep)
	{
		return Create(szPath, true);
	}

	/** A mesh texture: a bare file name, looked up beside the meshes in "G/". */
	public static CGTexture CreateTexture3D(String szFileName)
	{
		return Create("G/" + szFileName, true);
	}

	/**
	 * Empties the cache and frees the GL names. Textures still held upload again when they are
	 * next activated.
	 */
	public static void ClearTextures()
	{
		for (int i = 0; i < m_arrUploaded.size(); i++)
			((CGTexture) m_arrUploaded.elementAt(i)).Release();
		// emptyTexture is never in m_hashTextures and keeps its pixels, since it has no path, so
		// it uploads again when it is next activated.
		m_arrUploaded.removeAllElements();
		m_hashTextures.clear();
	}

	private static CGTexture Create(String szPath, boolean bFiltered)
	{
		if (szPath.startsWith("/"))
			szPath = szPath.substring(1);
		// A cached texture is returned as it is, so the filter flag of the first request for a
		// path holds for every later request.
		CGTexture t = (CGTexture) m_hashTextures.get(szPath);
		if (t == null)
		{
			t = CGTexture.Load(szPath, bFiltered);
			// Missing textures are not cached, so each later request tries the file again and
			// prints again.
			if (t == null)
			{
				System.out.println("TextureManager: missing texture " + szPath);
				return null;
			}
			m_hashTextures.put(szPath, t);
		}
		return t;
	}
}
