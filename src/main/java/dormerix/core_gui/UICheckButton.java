/*
 * setCheck and getCheck expose a boolean that onPress flips. UIScreen calls onPress once for each
 * finger down, so every tap toggles it even if the finger then slides off the button.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/**
 * A button that toggles its check on finger down, before the screen's onTouchDownAction reads it.
 * It shows the unchecked (normal) or the checked texture.
 */
public class UICheckButton extends UIButton
{
	protected CGTexture m_pChecked = null;
	protected boolean m_bCheck = false;

	public int getType()
	{
		return eType_Check;
	}

	public void setCheck(boolean b)
	{
		m_bCheck = b;
	}

	public boolean getCheck()
	{
		return m_bCheck;
	}

	protected void onPress()
	{
		m_bCheck = !m_bCheck;
	}

	public void draw()
	{
		// Unlike UIButton, an inactive check is always drawn at half tint and no selected texture
		// is used.
		drawTexture(m_bCheck && m_pChecked != null ? m_pChecked : m_pNormal, m_bActive ? 1.0f : 0.5f);
		drawCaption(m_szCaption);
	}
}
