/*
 * Reads the surface size from CGCamera's static fields on every call, so a new surface size shows
 * at once.
 */
package dormerix.core;

import dormerix.graphic3d.CGCamera;

/**
 * The size of the GL surface, which OpenGLRenderer writes to CGCamera.
 */
public class AppCanvas
{
	public int getWidth()
	{
		return CGCamera.m_nViewDX;
	}

	public int getHeight()
	{
		return CGCamera.m_nViewDY;
	}
}
