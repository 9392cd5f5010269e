package dormerix.core_gui;

public class UIStaticText extends UIControll
{
	/** The font-encoded text. */
	public String m_szText = "";
	public void setText(String s) { m_szText = s; }
	public void setFontSize(float f) { }
	public void setAlignment(int n) { }
	public void SetFontID(int n) { }
	public void SetClipping(boolean b) { }
	public void SetInteractive(boolean b) { }
	public boolean isScrollersNeeded() { return false; }
	public void Scroll(float f) { }
	public boolean isScrollMin() { return true; }
	public boolean isScrollMax() { return true; }
}
