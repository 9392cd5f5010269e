/*
 * Wraps a UIStaticText that is in no screen's control list, so no screen draws it; its owner calls
 * draw. draw resets the shared view to alignment 3, the centred view, replacing whatever view a
 * screen set before, and converts the 0..255 colour to the 0..1 range drawText takes.
 */
package dormerix.core_gui;

/**
 * A text outside any view (the achievement popup): a static text whose rectangle, in design units,
 * is moved with SetPosition and drawn in the centred view with a colour.
 */
public class UIStaticTextField
{
	private UIStaticText m_pText = new UIStaticText();

	public UIStaticTextField(float x, float y, float w, float h)
	{
		m_pText.m_fX = x;
		m_pText.m_fY = y;
		m_pText.m_fW = w;
		m_pText.m_fH = h;
	}

	public void SetTextAlignment(int n)
	{
		m_pText.setAlignment(n);
	}

	public void setFontSize(float f)
	{
		m_pText.setFontSize(f);
	}

	public void setText(String s)
	{
		m_pText.setText(s);
	}

	public void SetPosition(float x, float y)
	{
		m_pText.m_fX = x;
		m_pText.m_fY = y;
	}

	/** Colour and alpha in 0..255. */
	public void draw(int r, int g, int b, int a)
	{
		UIControll.SetView(3);
		m_pText.drawText(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
	}
}
