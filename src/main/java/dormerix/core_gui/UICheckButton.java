package dormerix.core_gui;

public class UICheckButton extends UIButton
{
	public void setCheck(boolean b) { }
	public boolean getCheck() { return false; }
}
