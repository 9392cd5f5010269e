/*
 * A plain record of a start frame, a stop frame and a flag, with no behaviour.
 */
package dormerix.graphic3d;

public class AnimParams
{
	public int m_nStartFrame;
	public int m_nStopFrame;
	public int m_nFlag;
}
