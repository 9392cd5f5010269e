/*
 * Holds one texture and draws it with factor 1.0f, reporting eType_Image as its control type.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

public class UIImage extends UIControll
{
	protected CGTexture m_pTexture = null;

	public int getType()
	{
		return eType_Image;
	}

	public void setTexture(CGTexture t)
	{
		m_pTexture = t;
	}

	public void setTexture(String szPath)
	{
		// Builds a filtered texture from the path, replacing whatever texture was held before.
		m_pTexture = TextureManager.CreateFilteredTexture(szPath);
	}

	public void draw()
	{
		drawTexture(m_pTexture, 1.0f);
	}
}
