package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

public class UIButton extends UIControll
{
	public void changeNormalTextures(CGTexture t) { }
	public void changeSelectedTextures(CGTexture t) { }
	public void changeInactiveTextures(CGTexture t) { }
	public void setTextures(String szNormal, String szSelected, String szInactive) { }
}
