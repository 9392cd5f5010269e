/*
 * Keeps one texture's pixels together with its GL name, and uploads only when needed. Load decodes
 * an asset into ARGB. Activate compares the stored name and GL object with the renderer's current
 * GL and calls Upload when either is missing or stale. Upload premultiplies the pixels, pads them
 * to a power of two and records the texture in TextureManager.m_arrUploaded, so ClearTextures can
 * Release it.
 */
package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

/**
 * One GL texture made from a PNG in the assets (or from pixels, as the font's). It is uploaded
 * in Activate when it has no GL name in the current GL, so it stays usable after
 * TextureManager.ClearTextures and after a lost GL context.
 */
public class CGTexture
{
	/** Asset path without a leading '/', or null for a texture made from pixels. */
	public String m_szPath;
	/** Size of the image in pixels. */
	public int m_nWidth, m_nHeight;
	/**
	 * Chooses GL_LINEAR over GL_NEAREST for both the minifying and the magnifying filter in
	 * Upload.
	 */
	private boolean m_bFiltered;
	/** ARGB pixels, kept until the upload when they can be read again from m_szPath. */
	private int[] m_arrARGB;
	/**
	 * GL texture name; 0 means not uploaded, which makes the next Activate call Upload.
	 */
	private int m_nID = 0;
	/**
	 * The GL object m_nID was made in; a different current GL means a new context, so Activate
	 * uploads again.
	 */
	private GL11 m_pGL = null;

	public CGTexture(String szPath, int[] arrARGB, int nWidth, int nHeight, boolean bFiltered)
	{
		m_szPath = szPath;
		m_arrARGB = arrARGB;
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_bFiltered = bFiltered;
	}

	/** The PNG asset szPath as a texture; null when it is missing or no image. */
	public static CGTexture Load(String szPath, boolean bFiltered)
	{
		Bitmap bmp = Decode(szPath);
		if (bmp == null)
			return null;
		return new CGTexture(szPath, ARGB(bmp), bmp.getWidth(), bmp.getHeight(), bFiltered);
	}

	/**
	 * Reads the bitmap with a stride of its width, so pixel (x,y) lands at index y*width+x.
	 */
	public static int[] ARGB(Bitmap bmp)
	{
		int[] arr = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(arr, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return arr;
	}

	private static Bitmap Decode(String szPath)
	{
		InputStream is = FileManager.OpenFile(szPath);
		return is == null ? null : BitmapFactory.decodeStream(is);
	}

	/** Binds the texture on GL_TEXTURE_2D of the active unit, uploading it first if needed. */
	public void Activate()
	{
		GL11 gl = OpenGLRenderer.GL;
		if (m_nID == 0 || m_pGL != gl)
			Upload(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, m_nID);
	}

	/** Mesh lightmaps are named so: "...lightmap...". */
	public boolean IsLightMap()
	{
		return m_szPath != null && m_szPath.toLowerCase().indexOf("lightmap") >= 0;
	}

	/** Frees the GL name (if it belongs to the current GL); the next Activate uploads again. */
	void Release()
	{
		if (m_nID != 0 && m_pGL == OpenGLRenderer.GL)
			m_pGL.glDeleteTextures(1, new int[] { m_nID }, 0);
		m_nID = 0;
	}

	/**
	 * Uploads premultiplied RGBA. Sizes that are not powers of two are resampled (nearest) to the
	 * next power of two, which GL ES 1.x needs; UVs 0..1 still cover the whole image.
	 */
	private void Upload(GL11 gl)
	{
		if (m_arrARGB == null)
			m_arrARGB = ARGB(Decode(m_szPath));
		// Example: a 100x60 image gets a 128x64 texture.
		int w = 1, h = 1;
		while (w < m_nWidth)
			w *= 2;
		while (h < m_nHeight)
			h *= 2;
		ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				// Nearest resampling: with width 100 and w 128, texel x=127 reads source column
				// 127*100/128 = 99.
				int p = m_arrARGB[(y * m_nHeight / h) * m_nWidth + x * m_nWidth / w];
				// The unsigned shift keeps a in 0..255, and each colour byte is scaled by a/255:
				// red 255 at a=128 gives 128, matching the GL_ONE source blend Graphic2D sets.
				int a = p >>> 24;
				buf.put((byte) (((p >> 16) & 0xFF) * a / 255));
				buf.put((byte) (((p >> 8) & 0xFF) * a / 255));
				buf.put((byte) ((p & 0xFF) * a / 255));
				buf.put((byte) a);
			}
		// The loop left the position at the end, and GL reads from the buffer's position, so it is
		// rewound.
		buf.position(0);
		int[] arrID = new int[1];
		gl.glGenTextures(1, arrID, 0);
		m_nID = arrID[0];
		m_pGL = gl;
		int nFilter = m_bFiltered ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, m_nID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, nFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, nFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
		// A path texture drops its pixels and decodes them again on its next upload; pixel-only
		// textures such as emptyTexture must keep theirs.
		if (m_szPath != null)
			m_arrARGB = null;
		TextureManager.m_arrUploaded.addElement(this);
	}
}
