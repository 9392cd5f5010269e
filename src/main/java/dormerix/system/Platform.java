/*
 * Holds global static switches, all true by default, and the fixed frame step
 * STEP_DELTA_TIME_IN_MS; nothing in this class changes them.
 */
package dormerix.system;

/**
 * Device flags. The GUI lowers them on small, slow screens (MainMenuScreen).
 */
public class Platform
{
	public static boolean m_bHiMusic = true;
	public static boolean m_bDrawFullEngine = true;
	public static boolean m_bDrawLayers = true;
	public static boolean m_bDynamicsEnabled = true;
	public static boolean m_bDraw3DGround = true;
	/** 0 on a device: real-time deltas. Non-zero: every frame advances by this many ms. */
	public static int STEP_DELTA_TIME_IN_MS = 0;
	public static String mainFolder = "";
}
