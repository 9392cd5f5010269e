/*
 * Base class of every control. Subclasses override getType and draw, and buttons also override
 * isTouchable and onPress. The shared helpers map design units to pixels and draw textures and
 * captions. The view mapping lives in static fields, so there is one for all controls, and SetView
 * must run before any drawing or hit test; UIScreen calls it for each paint and touch.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

/**
 * A control of a view: a rectangle in design units (800x480) with visible, active and selected
 * states, and the drawing the controls share. Design units become surface pixels through the view
 * that SetView sets up.
 */
public class UIControll
{
	public static final int eType_Controll = 0;
	public static final int eType_Button = 1;
	public static final int eType_Check = 2;
	public static final int eType_Image = 3;
	public static final int eType_StaticText = 4;

	public int m_nID;
	/** The rectangle in design units: top-left corner and size. */
	public float m_fX, m_fY, m_fW, m_fH;
	protected boolean m_bVisible = true;
	protected boolean m_bActive = true;
	protected boolean m_bSelect = false;
	/**
	 * 1 draws the selected control at its normal size.
	 */
	protected float m_fSizeOnSelect = 1.0f;

	/** The current view: surface pixel = offset + design unit * scale. */
	protected static float s_fScale = 1.0f;
	protected static float s_fOffX = 0;
	protected static float s_fOffY = 0;

	/**
	 * Fits the 800x480 design space to the surface (smaller scale). nAlign anchors it where the
	 * surface aspect differs: LEFT 4 / RIGHT 8 / TOP 16 / BOTTOM 32, centred otherwise.
	 */
	public static void SetView(int nAlign)
	{
		float w = ApplicationData.screenWidth;
		float h = ApplicationData.screenHeight;
		// Example: a 1280x720 surface gives scales 1.6 and 1.5, so the scale is 1.5 and the design
		// space covers 1200x720. That leaves 80 pixels free in x and 0 in y, so the centred x
		// offset is 40.
		s_fScale = Math.min(w / 800.0f, h / 480.0f);
		float fFreeX = w - 800.0f * s_fScale;
		float fFreeY = h - 480.0f * s_fScale;
		// LEFT wins when both LEFT and RIGHT are set; with neither bit, as in the usual 3, the
		// view is centred.
		s_fOffX = (nAlign & 4) != 0 ? 0 : (nAlign & 8) != 0 ? fFreeX : fFreeX / 2;
		s_fOffY = (nAlign & 16) != 0 ? 0 : (nAlign & 32) != 0 ? fFreeY : fFreeY / 2;
	}

	protected static float X(float x)
	{
		return s_fOffX + x * s_fScale;
	}

	protected static float Y(float y)
	{
		return s_fOffY + y * s_fScale;
	}

	public void setVisible(boolean b)
	{
		m_bVisible = b;
	}

	public boolean getVisible()
	{
		return m_bVisible;
	}

	public void setActive(boolean b)
	{
		m_bActive = b;
	}

	public boolean getActive()
	{
		return m_bActive;
	}

	public void setSelect(boolean b)
	{
		m_bSelect = b;
	}

	public boolean getSelect()
	{
		return m_bSelect;
	}

	/** The scale the control is drawn at while it is selected. */
	public void SetChangeSizeOnSelect(float f)
	{
		m_fSizeOnSelect = f;
	}

	public int getType()
	{
		return eType_Controll;
	}

	/** Only buttons take touches; texts and images drawn over them let the touch through. */
	protected boolean isTouchable()
	{
		return false;
	}

	/** Finger down on the control, before the screen's onTouchDownAction. */
	protected void onPress()
	{
	}

	protected boolean isInside(float x, float y)
	{
		// In design units and half-open: the right and bottom edges are outside, so two controls
		// sharing an edge never both hit.
		return x >= m_fX && y >= m_fY && x < m_fX + m_fW && y < m_fY + m_fH;
	}

	public void draw()
	{
	}

	/** The texture over the rectangle (grown or shrunk about its centre while selected), tinted. */
	protected void drawTexture(CGTexture pTex, float fTint)
	{
		if (pTex == null)
			return;
		float f = m_bSelect ? m_fSizeOnSelect : 1.0f;
		// Example: a 100x50 control with a select size of 1.2 draws 120x60, moved by -10,-5 so its
		// centre stays put.
		float w = m_fW * f, h = m_fH * f, x = m_fX + (m_fW - w) / 2, y = m_fY + (m_fH - h) / 2;
		// Maps the whole texture (u,v 0..1); the tint scales only red, green and blue, and alpha
		// stays 1.
		Graphic2D.DrawRegion(pTex, X(x), Y(y), 0, 0, X(x + w), Y(y + h), 1, 1, fTint, fTint, fTint, 1.0f);
	}

	/** An encoded one-line caption centred on the rectangle. */
	protected void drawCaption(String szCaption)
	{
		CGFont f = ApplicationData.defaultFont;
		if (szCaption == null || f == null)
			return;
		// Half the control height, capped at 32 design units. The width is measured in design
		// units, and the size is scaled by s_fScale for DrawString, which works in surface pixels.
		float fSize = Math.min(m_fH * 0.5f, 32.0f);
		int n = szCaption.length();
		float w = f.GetStringWidth(szCaption, 0, n, fSize);
		f.DrawString(szCaption, 0, n, X(m_fX + (m_fW - w) / 2), Y(m_fY + (m_fH - f.GetLineHeight(fSize)) / 2), fSize * s_fScale, 1, 1, 1, 1);
	}
}
