package dormerix.project_gameplay;

/**
 * One eye state of EyesAnimParams.TXT: a sheet of m_nGridSizeX by m_nGridSizeY frames.
 */
public class CGAnimParams
{
	public String m_szTextureName;
	public int m_nGridSizeX;
	public int m_nGridSizeY;
	public int m_nFrameCount;
	public int m_nFrameTime;
}
