/*
 * GLSurfaceView calls these methods on its render thread: onSurfaceCreated, then onSurfaceChanged
 * whenever the size changes, then onDrawFrame once per frame. The static GL holds the latest
 * context so other code can reach it.
 */
package dormerix.system;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import dormerix.core.ApplicationData;
import dormerix.graphic3d.CGCamera;

/**
 * Renderer of the game's GLSurfaceView: keeps the GL, passes the surface size on, starts the app
 * on the first surface and runs ApplicationData.Step each frame.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer
{
	public static GL11 GL = null;
	// Each new surface view (a new activity) starts the app once.
	private boolean m_bStarted = false;

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		GL = (GL11) gl;
		GL.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	}

	public void onSurfaceChanged(GL10 gl, int nWidth, int nHeight)
	{
		GL = (GL11) gl;
		// The size reaches CGCamera and ApplicationData before startApp runs, so the app starts
		// with the real surface size.
		CGCamera.m_nViewDX = nWidth;
		CGCamera.m_nViewDY = nHeight;
		CGCamera.m_nViewRectMaxX = nWidth;
		CGCamera.m_nViewRectMaxY = nHeight;
		ApplicationData.screenWidth = nWidth;
		ApplicationData.screenHeight = nHeight;
		if (!m_bStarted)
		{
			m_bStarted = true;
			ApplicationData.startApp();
		}
	}

	public void onDrawFrame(GL10 gl)
	{
		// GL is set by onSurfaceCreated, which GLSurfaceView calls before the first frame.
		GL.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		ApplicationData.Step();
	}
}
