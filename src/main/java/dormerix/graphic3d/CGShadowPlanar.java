/*
 * Draws one textured square in the XZ plane, centred on the origin, with alpha blending and with
 * depth testing and depth writes turned off, under a model-view matrix given by the caller. The
 * static vertex and texture-coordinate buffers are allocated by Init, filled by Create and read by
 * Render; Destroy drops them, so Init must run again before the next Create.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGShadowPlanar
{
  private static FloatBuffer m_fVertexBuffer = null;
  private static FloatBuffer m_fTexCoordBuffer = null;

  private static float m_Position[] = null;
  private static float m_UV[] = null;
  
  public static void Init()
  {
	  // The arrays are kept across calls, but each Init allocates new direct buffers.
	  if (m_Position == null)
		  m_Position = new float[4 * 3];
	  if (m_UV == null)
		  m_UV = new float[4 * 2];
	  
	  ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
	  vbb.order(ByteOrder.nativeOrder());
	  m_fVertexBuffer = vbb.asFloatBuffer();

	  vbb = ByteBuffer.allocateDirect(m_UV.length * 4);
	  vbb.order(ByteOrder.nativeOrder());
	  m_fTexCoordBuffer = vbb.asFloatBuffer();
  }  

  public static void Destroy()
  {
	  m_Position = null;
	  m_UV = null;
	  m_fVertexBuffer = null;
	  m_fTexCoordBuffer = null;
  }

  public static void Create(float halfsize)
  {
	  // halfsize * 2 * 0.5 equals halfsize, so halfsize 3 puts the corners at ±3, a 6 by 6 square.
	  float stX = halfsize * 2.0f * 0.5f; 	
	  float stY = halfsize * 2.0f * 0.5f;  
	    
	  // Corner order (-,-), (-,+), (+,-), (+,+) suits GL_TRIANGLE_STRIP: the four vertices form
	  // two triangles sharing a diagonal.
	  m_Position[0] = -stX;
	  m_Position[1] = 0.0f;	
	  m_Position[2] = -stY;

	  m_Position[3] = -stX;
	  m_Position[4] = 0.0f;	  
	  m_Position[5] = stY;

	  m_Position[6] = stX;
	  m_Position[7] = 0.0f;	  
	  m_Position[8] = -stY;

	  m_Position[9] = stX;
	  m_Position[10] = 0.0f;	  
	  m_Position[11] = stY;
	    
	  m_fVertexBuffer.put(m_Position, 0, m_Position.length);
	  // Rewinds so that GL reads from the first float.
	  m_fVertexBuffer.position(0);

	  m_UV[0] = 0.0f;
	  m_UV[1] = 0.0f;

	  m_UV[2] = 0.0f;
	  m_UV[3] = 1.0f;
	  
	  m_UV[4] = 1.0f;
	  m_UV[5] = 0.0f;

	  m_UV[6] = 1.0f;
	  m_UV[7] = 1.0f;

	  m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
	  m_fTexCoordBuffer.position(0);
  }

  public static void Render(CGTexture texture, float[] matrix)
  {
	  OpenGLRenderer.GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	  OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);	
	  OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
	  OpenGLRenderer.GL.glDepthMask(false);
	  // Winding is set to counter-clockwise for this quad and put back to clockwise after the
	  // draw.
	  OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
	  OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	  OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	  OpenGLRenderer.GL.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	  OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);
	  
	  OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
	  OpenGLRenderer.GL.glLoadIdentity();

	  // Replaces the identity loaded just above, so the quad is drawn directly in the caller's
	  // matrix space.
	  OpenGLRenderer.GL.glLoadMatrixf(matrix, 0);
	  texture.Activate();
	  OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	  OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
	  OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

	  OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	  // Turns blending off and depth test and depth writes back on; the blend function set above
	  // stays as it is.
	  OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);	
	  OpenGLRenderer.GL.glDisable(GL10.GL_BLEND);	
	  OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);
	  OpenGLRenderer.GL.glDepthMask(true);
  }
}
