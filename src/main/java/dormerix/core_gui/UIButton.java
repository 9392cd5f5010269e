/*
 * Draws a touchable control from three textures chosen by state: inactive wins over selected, and
 * the selected texture is used only while the button is active and has one. setTextures creates
 * the textures through TextureManager, the change methods take existing ones, and
 * UIScreen.loadFromFile sets the fields directly. Because isTouchable returns true, UIScreen hands
 * buttons the finger.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * A button with normal, selected (held) and inactive textures and an optional encoded caption.
 */
public class UIButton extends UIControll
{
	protected CGTexture m_pNormal = null;
	protected CGTexture m_pSelected = null;
	protected CGTexture m_pInactive = null;
	protected String m_szCaption = null;

	public int getType()
	{
		return eType_Button;
	}

	protected boolean isTouchable()
	{
		return true;
	}

	public void changeNormalTextures(CGTexture t)
	{
		m_pNormal = t;
	}

	public void changeSelectedTextures(CGTexture t)
	{
		m_pSelected = t;
	}

	public void changeInactiveTextures(CGTexture t)
	{
		m_pInactive = t;
	}

	public void setTextures(String szNormal, String szSelected, String szInactive)
	{
		m_pNormal = TextureManager.CreateFilteredTexture(szNormal);
		m_pSelected = TextureManager.CreateFilteredTexture(szSelected);
		m_pInactive = TextureManager.CreateFilteredTexture(szInactive);
	}

	/** An inactive button without its own texture is drawn darkened. */
	public void draw()
	{
		if (!m_bActive)
			drawTexture(m_pInactive != null ? m_pInactive : m_pNormal, m_pInactive != null ? 1.0f : 0.5f);
		else
			drawTexture(m_bSelect && m_pSelected != null ? m_pSelected : m_pNormal, 1.0f);
		// The caption is drawn after the texture so it lies on top; a null caption draws nothing.
		drawCaption(m_szCaption);
	}
}
