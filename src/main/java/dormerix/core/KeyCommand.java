/*
 * One key event: pressed is true for key down and false for key up.
 */
package dormerix.core;

public class KeyCommand
{
	public boolean pressed;
	public int keyCode;

	public KeyCommand(boolean bPressed, int nKeyCode)
	{
		pressed = bPressed;
		keyCode = nKeyCode;
	}
}
