package dormerix.core_gui;

public class UIControll
{
	public int m_nID;
	public void setVisible(boolean b) { }
	public boolean getVisible() { return true; }
	public void setActive(boolean b) { }
	public boolean getActive() { return true; }
	public void setSelect(boolean b) { }
	public boolean getSelect() { return false; }
	public void SetChangeSizeOnSelect(float f) { }
	public int getType() { return 0; }
}
