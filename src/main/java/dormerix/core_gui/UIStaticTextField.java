package dormerix.core_gui;

public class UIStaticTextField
{
	public UIStaticTextField(float x, float y, float w, float h) { }
	public void SetTextAlignment(int n) { }
	public void setFontSize(float f) { }
	public void setText(String s) { }
	public void SetPosition(float x, float y) { }
	public void draw(int r, int g, int b, int a) { }
}
