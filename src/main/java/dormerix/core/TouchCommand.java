/*
 * One queued touch, built by AppActivity.onGLTouch from the first pointer of a down, up or move.
 */
package dormerix.core;

/**
 * onPressed: 1 finger down, 0 finger up, 2 finger moved. areaX/areaY in surface pixels, y down.
 */
public class TouchCommand
{
	public int onPressed;
	public float areaX;
	public float areaY;

	public TouchCommand(int nPressed, float x, float y)
	{
		onPressed = nPressed;
		areaX = x;
		areaY = y;
	}
}
