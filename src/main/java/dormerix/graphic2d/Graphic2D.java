/*
 * Draws 2D quads one at a time over OpenGL ES 1.x. Prepare2DView sets a top-left orthographic
 * projection and the blend and client-array state the quads rely on, so it must come before these
 * calls in a frame. Every public draw call funnels into Quad, which fills two shared static
 * buffers, binds the texture or switches texturing off, and issues one four-vertex strip. Colours
 * are premultiplied in Quad to match the GL_ONE source blend and the premultiplied texels
 * CGTexture uploads.
 */
package dormerix.graphic2d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import dormerix.system.OpenGLRenderer;

/**
 * 2D drawing in surface pixels (origin top-left, y down). Every quad is drawn at once, with
 * premultiplied alpha.
 */
public class Graphic2D
{
	/**
	 * Both buffers are rewritten by every Quad call; each holds one quad's four x,y or u,v pairs.
	 */
	private static FloatBuffer m_fVertexBuffer = NewBuffer();
	private static FloatBuffer m_fTexCoordBuffer = NewBuffer();
	/**
	 * Scratch array used first for the corner positions, then for the UVs; put copies it into a
	 * buffer, so reusing it does not disturb the first buffer.
	 */
	private static float[] m_arrQuad = new float[8];
	/** The SetColor colour. */
	private static float m_fR = 1.0f, m_fG = 1.0f, m_fB = 1.0f;

	private static FloatBuffer NewBuffer()
	{
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Sets the 2D state for a w x h surface, undoing what 3D, shadow and particle code change.
	 * It does not clear.
	 */
	public static void Prepare2DView(int nWidth, int nHeight)
	{
		GL11 gl = OpenGLRenderer.GL;
		gl.glViewport(0, 0, nWidth, nHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are given as (height, 0), so y grows downward and (0,0) is the top-left
		// pixel.
		gl.glOrthof(0, nWidth, nHeight, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(true);
		gl.glDisable(GL10.GL_CULL_FACE);
		// Texturing is switched off on unit 1, and the server and client units are set back to 0,
		// so only one texture applies.
		gl.glActiveTexture(GL10.GL_TEXTURE1);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glClientActiveTexture(GL10.GL_TEXTURE0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		// The source factor is ONE because colours and texels are already premultiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);
	}

	/** Quads are drawn at once, so there is nothing to flush. */
	public static void FlushGraphics()
	{
	}

	/** The colour of FillRect, as RGB: the alpha byte is ignored. */
	public static void SetColor(int nRGB)
	{
		// Example: 0xFF8000 gives 1.0, about 0.502 and 0.0.
		m_fR = ((nRGB >> 16) & 0xFF) / 255.0f;
		m_fG = ((nRGB >> 8) & 0xFF) / 255.0f;
		m_fB = (nRGB & 0xFF) / 255.0f;
	}

	/** An untextured rectangle (x,y,w,h) in the SetColor colour. */
	public static void FillRect(int x, int y, int w, int h)
	{
		Quad(null, x, y, 0, 0, x + w, y + h, 0, 0, 0, 0, 0, m_fR, m_fG, m_fB, 1.0f);
	}

	/** Fills (x,y,w,h) with the low 32 bits of nColor as ARGB. */
	public static void ClearScreen(int x, int y, int w, int h, long nColor)
	{
		// Example: 0x80FF0000 gives alpha 128/255 and red 1, which Quad premultiplies to about
		// (0.502, 0, 0, 0.502).
		int c = (int) nColor;
		Quad(null, x, y, 0, 0, x + w, y + h, 0, 0, 0, 0, 0, ((c >> 16) & 0xFF) / 255.0f, ((c >> 8) & 0xFF) / 255.0f, (c & 0xFF) / 255.0f, (c >>> 24) / 255.0f);
	}

	/** Corner (x1,y1) gets (u1,v1), corner (x2,y2) gets (u2,v2); v = 0 is the top of the image. */
	public static void DrawRegion(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		if (pTex != null)
			Quad(pTex, x1, y1, u1, v1, x2, y2, u2, v2, 0, 0, 0, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/** The quad is given about its centre, turned by fAngle (radians, clockwise on screen) and moved to (tx,ty). */
	public static void DrawRegion(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float tx, float ty, float fAngle)
	{
		if (pTex != null)
			Quad(pTex, x1, y1, u1, v1, x2, y2, u2, v2, tx, ty, fAngle, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/** The 9-argument quad tinted by r,g,b,a (0..1). */
	public static void DrawRegion(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float r, float g, float b, float a)
	{
		if (pTex != null)
			Quad(pTex, x1, y1, u1, v1, x2, y2, u2, v2, 0, 0, 0, r, g, b, a);
	}

	/**
	 * Draws one quad as a triangle strip (x1,y1) (x2,y1) (x1,y2) (x2,y2), each corner turned by
	 * fAngle and moved by (tx,ty). A null pTex draws untextured.
	 */
	private static void Quad(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float tx, float ty, float fAngle, float r, float g, float b, float a)
	{
		GL11 gl = OpenGLRenderer.GL;
		float c = (float) Math.cos(fAngle), s = (float) Math.sin(fAngle);
		float[] q = m_arrQuad;
		for (int i = 0; i < 4; i++)
		{
			// Even i takes x1 and odd i takes x2, while i 0 and 1 take y1; with fAngle 0 and tx,ty
			// 0 the corners are unchanged.
			float x = (i & 1) == 0 ? x1 : x2;
			float y = i < 2 ? y1 : y2;
			q[i * 2] = tx + x * c - y * s;
			q[i * 2 + 1] = ty + x * s + y * c;
		}
		// put advances the position to 8, and rewinding lets GL read from the first float.
		m_fVertexBuffer.put(q).position(0);
		q[0] = u1; q[1] = v1; q[2] = u2; q[3] = v1;
		q[4] = u1; q[5] = v2; q[6] = u2; q[7] = v2;
		m_fTexCoordBuffer.put(q).position(0);
		if (pTex != null)
			pTex.Activate();
		else
			gl.glDisable(GL10.GL_TEXTURE_2D);
		// Premultiplies the tint to match the blend function set in Prepare2DView.
		gl.glColor4f(r * a, g * a, b * a, a);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// Turns texturing back on, restoring the state Prepare2DView left for the next textured
		// quad.
		if (pTex == null)
			gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
